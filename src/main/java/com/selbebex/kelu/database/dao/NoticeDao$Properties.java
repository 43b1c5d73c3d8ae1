/*
 * Column descriptors for the notice table, used to build query conditions and to tie each entity
 * field to its column. Ordinals 0 to 16 follow the column order in NoticeDao's CREATE TABLE, its
 * statement bindings and its cursor reads, and Id is the only primary key.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.Property;

import java.util.Date;

public class NoticeDao$Properties {
    /**
     * Primitive types (long, int, boolean) mark NOT NULL columns and boxed types mark nullable
     * ones, except PostTime, a Date kept in a NOT NULL column that NoticeDao stores as epoch
     * milliseconds; IsRead is stored as 0 or 1.
     */
    public final static Property Id = new Property(0, Long.class, "_ID", true, "__ID"),
            NoticeId = new Property(1, long.class, "noticeID", false, "NOTICE_ID"),
            Type = new Property(2, int.class, "type", false, "TYPE"),
            ReceiverId = new Property(3, int.class, "receiverID", false, "RECEIVER_ID"),
            PeerUid = new Property(4, int.class, "peerUid", false, "PEER_UID"),
            ZoneId = new Property(5, Long.class, "zoneID", false, "ZONE_ID"),
            RootZoneId = new Property(6, Long.class, "rootZoneID", false, "ROOT_ZONE_ID"),
            NewFootprintId = new Property(7, Long.class, "newFootprintID", false, "NEW_FOOTPRINT_ID"),
            OldFootprintId = new Property(8, Long.class, "oldFootprintID", false, "OLD_FOOTPRINT_ID"),
            ReplyCount = new Property(9, Integer.class, "replyCount", false, "REPLY_COUNT"),
            LikeCount = new Property(10, Integer.class, "likeCount", false, "LIKE_COUNT"),
            PropId = new Property(11, Long.class, "propID", false, "PROP_ID"),
            PropType = new Property(12, Integer.class, "propType", false, "PROP_TYPE"),
            MissionId = new Property(13, Long.class, "missionID", false, "MISSION_ID"),
            ExtraMsg = new Property(14, String.class, "extraMsg", false, "EXTRA_MSG"),
            PostTime = new Property(15, Date.class, "postTime", false, "POST_TIME"),
            IsRead = new Property(16, boolean.class, "isRead", false, "IS_READ");
}
