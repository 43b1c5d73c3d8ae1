/*
 * Lists the six columns of the footprint_organization table as greenDAO Property constants, whose
 * ordinals fix the cursor positions and bind indexes that FootprintOrganizationDao uses.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity FootprintOrganization.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class FootprintOrganizationDao$Properties {

    public final static Property id = new Property(0, Long.class, "_ID", true, "__ID");
    public final static Property rootMsgId = new Property(1, long.class, "rootMsgID", false, "ROOT_MSG_ID");
    public final static Property oId = new Property(2, Long.class, "oID", false, "O_ID");
    public final static Property name = new Property(3, String.class, "name", false, "NAME");
    public final static Property type = new Property(4, String.class, "type", false, "TYPE");
    /**
     * Unlike the one in Footprint, this postTime is nullable, and a NULL date reads back as null.
     */
    public final static Property postTime = new Property(5, java.util.Date.class, "postTime", false, "POST_TIME");
};
