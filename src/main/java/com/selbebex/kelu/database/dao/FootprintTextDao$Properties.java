/*
 * Column descriptors for the footprint_text table; each Property's ordinal equals that column's
 * position in the DAO's CREATE TABLE and cursor reads, and only Id is the primary key.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.Property;

public class FootprintTextDao$Properties {
    public final static Property Id = new Property(0, Long.class, "_ID", true, "__ID"),
            TextId = new Property(1, long.class, "textID", false, "TEXT_ID"),
            RootMsgId = new Property(2, long.class, "rootMsgID", false, "ROOT_MSG_ID"),
            Sn = new Property(3, int.class, "sn", false, "SN"),
            Text = new Property(4, String.class, "text", false, "TEXT")
    ;
}
