/*
 * Describes each column of the footprint table as a greenDAO Property, giving its ordinal, Java
 * type, property name, whether it is the primary key, and its SQL column name. FootprintDao reads
 * each value at cursor offset plus ordinal and binds it at ordinal plus one, so these ordinals
 * must stay in step with createTable. Query code passes these constants to QueryBuilder conditions
 * instead of spelling out column names.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Footprint.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class FootprintDao$Properties {

    /**
     * Only this entry is flagged as primary key. It is a boxed Long so that an unsaved entity can
     * carry null and let SQLite assign the row id.
     */
    public final static Property id = new Property(0, Long.class, "_ID", true, "__ID");
    public final static Property rootMsgId = new Property(1, long.class, "rootMsgID", false, "ROOT_MSG_ID");
    public final static Property zoneId = new Property(2, long.class, "zoneID", false, "ZONE_ID");
    public final static Property fatherZoneId = new Property(3, long.class, "fatherZoneID", false, "FATHER_ZONE_ID");
    public final static Property rootZoneId = new Property(4, long.class, "rootZoneID", false, "ROOT_ZONE_ID");
    public final static Property authorId = new Property(5, int.class, "authorID", false, "AUTHOR_ID");
    /**
     * Declared as Date, but FootprintDao stores it in an INTEGER column as milliseconds since the
     * epoch.
     */
    public final static Property postTime = new Property(6, java.util.Date.class, "postTime", false, "POST_TIME");
    public final static Property footprintId = new Property(7, long.class, "footprintID", false, "FOOTPRINT_ID");
    public final static Property imageCount = new Property(8, int.class, "imageCount", false, "IMAGE_COUNT");
    public final static Property voiceCount = new Property(9, int.class, "voiceCount", false, "VOICE_COUNT");
    public final static Property textCount = new Property(10, int.class, "textCount", false, "TEXT_COUNT");
    /**
     * Longitude and latitude are the only boxed Double entries here. They match the two REAL
     * columns that allow NULL.
     */
    public final static Property longitude = new Property(11, Double.class, "longitude", false, "LONGITUDE");
    public final static Property latitude = new Property(12, Double.class, "latitude", false, "LATITUDE");
    public final static Property likeCount = new Property(13, long.class, "likeCount", false, "LIKE_COUNT");
    public final static Property passedTime = new Property(14, long.class, "passedTime", false, "PASSED_TIME");
    public final static Property leftTime = new Property(15, long.class, "leftTime", false, "LEFT_TIME");
    public final static Property commentCount = new Property(16, int.class, "commentCount", false, "COMMENT_COUNT");
    /**
     * isReplaced and isLike are booleans held in INTEGER columns as 1 or 0.
     */
    public final static Property isReplaced = new Property(17, boolean.class, "isReplaced", false, "IS_REPLACED");
    public final static Property replacedBy = new Property(18, Long.class, "replacedBy", false, "REPLACED_BY");
    public final static Property replacedMsgId = new Property(19, Long.class, "replacedMsgID", false, "REPLACED_MSG_ID");
    public final static Property replacedMsgAuthorId = new Property(20, Integer.class, "replacedMsgAuthorID", false, "REPLACED_MSG_AUTHOR_ID");
    public final static Property toDistance = new Property(21, double.class, "toDistance", false, "TO_DISTANCE");
    public final static Property fromDistance = new Property(22, double.class, "fromDistance", false, "FROM_DISTANCE");
    public final static Property isLike = new Property(23, boolean.class, "isLike", false, "IS_LIKE");
};
