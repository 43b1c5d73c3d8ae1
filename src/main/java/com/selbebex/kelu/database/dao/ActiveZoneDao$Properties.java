/*
 * Describes each column of the active_zone table as a greenDAO Property, giving ordinal, Java
 * type, property name, primary-key flag and column name in that order. ActiveZoneDao works by
 * position, so ordinal n is cursor offset n in readEntity and statement index n + 1 in bindValues;
 * for example zoneCover, ordinal 10, is bound at index 11.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Holds only static constants, whose ordinals follow the column order in ActiveZoneDao.createTable
 * from __ID at 0 to VIRTUAL at 19.
 */
public class ActiveZoneDao$Properties {

        /**
         * The only property flagged as primary key; its property name "_ID" differs from its
         * column name "__ID", and the Long type lets it stay null until an insert gives it a row
         * id.
         */
        public final static Property id = new Property(0, Long.class, "_ID", true, "__ID");
        /**
         * Primitive long.class here and int.class for namerId go with NOT NULL integer columns,
         * while wrappers such as Long for zoneX go with columns that may hold NULL.
         */
        public final static Property zoneId = new Property(1, long.class, "zoneID", false, "ZONE_ID");
        public final static Property zoneName = new Property(2, String.class, "zoneName", false, "ZONE_NAME");
        public final static Property namerId = new Property(3, int.class, "namerID", false, "NAMER_ID");
        /**
         * A Date kept in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property postTime = new Property(4, Date.class, "postTime", false, "POST_TIME");
        public final static Property zoneX = new Property(5, Long.class, "zoneX", false, "ZONE_X");
        public final static Property zoneY = new Property(6, Long.class, "zoneY", false, "ZONE_Y");
        public final static Property namedLongitude = new Property(7, Double.class, "namedLongitude", false, "NAMED_LONGITUDE");
        public final static Property namedLatitude = new Property(8, Double.class, "namedLatitude", false, "NAMED_LATITUDE");
        public final static Property zoneDesc = new Property(9, String.class, "zoneDesc", false, "ZONE_DESC");
        public final static Property zoneCover = new Property(10, String.class, "zoneCover", false, "ZONE_COVER");
        public final static Property zoneCoverOriginal = new Property(11, String.class, "zoneCoverOriginal", false, "ZONE_COVER_ORIGINAL");
        public final static Property nation = new Property(12, String.class, "nation", false, "NATION");
        public final static Property province = new Property(13, String.class, "province", false, "PROVINCE");
        public final static Property city = new Property(14, String.class, "city", false, "CITY");
        public final static Property district = new Property(15, String.class, "district", false, "DISTRICT");
        public final static Property address = new Property(16, String.class, "address", false, "ADDRESS");
        public final static Property totalMsgCount = new Property(17, Integer.class, "totalMsgCount", false, "TOTAL_MSG_COUNT");
        /**
         * Boolean kept in an INTEGER column as 1 or 0, or NULL when unset.
         */
        public final static Property closed = new Property(18, Boolean.class, "closed", false, "CLOSED");
        public final static Property virtual = new Property(19, Boolean.class, "virtual", false, "VIRTUAL");
    }
