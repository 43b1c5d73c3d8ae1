/*
 * Column descriptors for the organization_group table; ordinals 0 to 7 match the column positions
 * in GroupDao, and every property uses a reference type because every column may hold NULL.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.Property;

public class GroupDao$Properties {
    public final static Property Id = new Property(0, Long.class, "_ID", true, "__ID"),
            Name = new Property(1, String.class, "name", false, "NAME"),
            AvatarSmall = new Property(2, String.class, "avatarSmall", false, "AVATAR_SMALL"),
            AvatarOriginal = new Property(3, String.class, "avatarOriginal", false, "AVATAR_ORIGINAL"),
            Description = new Property(4, String.class, "description", false, "DESCRIPTION"),
            MsgCount = new Property(5, Integer.class, "msgCount", false, "MSG_COUNT"),
            UserCount = new Property(6, Integer.class, "userCount", false, "USER_COUNT"),
            ParentId = new Property(7, Long.class, "parentID", false, "PARENT_ID")
    ;

}
