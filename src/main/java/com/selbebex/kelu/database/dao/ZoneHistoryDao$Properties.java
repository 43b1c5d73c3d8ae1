/*
 * Lists the greenDAO Property descriptors for the zone history entity, one per column, each giving
 * an ordinal, a Java type, an entity field name, a primary-key flag and an SQL column name.
 * Ordinals 0 to 9 follow the column order ZoneHistoryDao uses to create the table, bind values and
 * read cursors.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.Property;

import java.util.Date;

public class ZoneHistoryDao$Properties {

    /**
     * Properties of entity ZoneHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
        public static final Property idProperty = new Property(0, Long.class, "_ID", true, "__ID");
        /**
         * zoneId and uid use primitive types, which matches their NOT NULL columns. longitude and
         * latitude are Double, so a missing coordinate can stay null.
         */
        public static final Property zoneIdProperty = new Property(1, long.class, "zoneID", false, "ZONE_ID");
        public static final Property zoneNameProperty = new Property(2, String.class, "zoneName", false, "ZONE_NAME");
        public static final Property zoneDescProperty = new Property(3, String.class, "zoneDesc", false, "ZONE_DESC");
        public static final Property longitudeProperty = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public static final Property latitudeProperty = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public static final Property uidProperty = new Property(6, int.class, "uid", false, "UID");
        public static final Property operateTypeProperty = new Property(7, String.class, "operateType", false, "OPERATE_TYPE");
        public static final Property historyDescProperty = new Property(8, String.class, "historyDesc", false, "HISTORY_DESC");
        /**
         * postTime is a Date in Java but is stored as an INTEGER of epoch milliseconds.
         */
        public static final Property postTimeProperty = new Property(9, Date.class, "postTime", false, "POST_TIME");
}
