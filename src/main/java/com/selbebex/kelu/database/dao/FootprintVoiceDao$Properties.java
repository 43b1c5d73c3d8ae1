/*
 * Column descriptors for the footprint_voice table; each ordinal matches the column order used by
 * the DAO's createTable, bindEntity and cursor reads, and Id is the only primary key.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.Property;

public class FootprintVoiceDao$Properties {
    public final static Property Id = new Property(0, Long.class, "_ID", true, "__ID"),
            VoiceId = new Property(1, long.class, "voiceID", false, "VOICE_ID"),
            RootMsgId = new Property(2, long.class, "rootMsgID", false, "ROOT_MSG_ID"),
            Sn = new Property(3, int.class, "sn", false, "SN"),
            FileName = new Property(4, String.class, "fileName", false, "FILE_NAME"),
            VoiceTimeLen = new Property(5, int.class, "voiceTimeLen", false, "VOICE_TIME_LEN")
    ;

}
