/*
 * Lists the eight columns of the footprint_image table as greenDAO Property constants. Their
 * ordinals match the cursor positions and bind order in FootprintImageDao, and rootMsgId is the
 * column that its per-message lookup filters on.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity FootprintImage.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class FootprintImageDao$Properties {

    public final static Property id = new Property(0, Long.class, "_ID", true, "__ID");
    public final static Property imageId = new Property(1, long.class, "imageID", false, "IMAGE_ID");
    public final static Property rootMsgId = new Property(2, long.class, "rootMsgID", false, "ROOT_MSG_ID");
    public final static Property sn = new Property(3, int.class, "sn", false, "SN");
    /**
     * width and height are boxed Integer because their columns allow NULL.
     */
    public final static Property width = new Property(4, Integer.class, "width", false, "WIDTH");
    public final static Property height = new Property(5, Integer.class, "height", false, "HEIGHT");
    public final static Property smallFileName = new Property(6, String.class, "smallFileName", false, "SMALL_FILE_NAME");
    public final static Property normalFileName = new Property(7, String.class, "normalFileName", false, "NORMAL_FILE_NAME");
};
