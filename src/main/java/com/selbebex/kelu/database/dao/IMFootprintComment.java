/*
 * Holds one comment record as plain fields, linked to a footprint only through the footprintID and
 * rootMsgID values; with no DAO session it has no relation getters and no delete, refresh or
 * update, and its accessors just read and write fields.
 */
package com.selbebex.kelu.database.dao;

import java.util.Date;

public class IMFootprintComment {

	/**
	 * Row id, exposed through get_ID and set_ID; the only id kept as a nullable Long.
	 */
	private Long rowId;
    private long commentID;
    private long footprintID;
    private long rootMsgID;
    private int type;
    /**
     * toUid and toUserName are stored independently; nothing here keeps them consistent.
     */
    private int toUid;
    private String toUserName;
    private int authorID;
    private String comment;
    private Date postTime;

    /**
     * The no-argument and row-id constructors leave the primitive fields at 0 and the strings and
     * postTime null.
     */
    public IMFootprintComment() {
    }

    public IMFootprintComment(Long rowId) {
        this.rowId = rowId;
    }

    /**
     * Stores each argument as given, without checks; the postTime Date is shared with the caller,
     * not copied.
     */
    public IMFootprintComment(Long rowId, long commentID, long footprintID, long rootMsgID, int type, int toUid, String toUserName, int authorID, String comment, Date postTime) {
        this.rowId = rowId;
        this.commentID = commentID;
        this.footprintID = footprintID;
        this.rootMsgID = rootMsgID;
        this.type = type;
        this.toUid = toUid;
        this.toUserName = toUserName;
        this.authorID = authorID;
        this.comment = comment;
        this.postTime = postTime;
    }

    public int getAuthorID() {
        return authorID;
    }

    public String getComment() {
        return comment;
    }

    public long getCommentID() {
        return commentID;
    }

    public long getFootprintID() {
        return footprintID;
    }

    public Date getPostTime() {
        return postTime;
    }

    public long getRootMsgID() {
        return rootMsgID;
    }

    public int getToUid() {
        return toUid;
    }

    public String getToUserName() {
        return toUserName;
    }

    public int getType() {
        return type;
    }

    public Long get_ID() {
        return rowId;
    }

    public void setAuthorID(int authorID) {
        this.authorID = authorID;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentID(long commentID) {
        this.commentID = commentID;
    }

    public void setFootprintID(long footprintID) {
        this.footprintID = footprintID;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    public void setRootMsgID(long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void set_ID(Long rowId) {
        this.rowId = rowId;
    }

}
