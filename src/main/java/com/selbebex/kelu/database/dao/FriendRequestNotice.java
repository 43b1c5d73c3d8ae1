/*
 * Plain data holder for one notice row, with getters, setters and no other logic. The row id is a
 * nullable Long, while every other numeric field is a primitive.
 */
package com.selbebex.kelu.database.dao;

import java.util.Date;

/**
 * Entity mapped to table "friend_request_notice".
 */
public class FriendRequestNotice {

    /**
     * Boxed so that null can stand for a row that has no id yet; the one-argument constructor and
     * set_ID store whatever Long they are given, null included.
     */
    private Long   rowId;
    private long   noticeId;
    private int    type;
    private int    receiverId;
    private int    peerUid;
    private String extraMsg;
    /**
     * Stored as a reference. The constructor and setPostTime keep the caller's Date object, so
     * later changes to that object show up here.
     */
    private Date   postTime;
    private boolean isRead;

    public FriendRequestNotice() {
    }

    /**
     * Leaves every other field at its Java default: zero for the numbers, null for extraMsg and
     * postTime, and false for isRead.
     */
    public FriendRequestNotice(Long id) {
        this.rowId = id;
        return;
    }

    public FriendRequestNotice(Long id, long noticeID, int type, int receiverID, int peerUID, String extraMsg, Date postTime, boolean isRead) {
        this.rowId = id;
        this.noticeId = noticeID;
        this.type = type;
        this.receiverId = receiverID;
        this.peerUid = peerUID;
        this.extraMsg = extraMsg;
        this.postTime = postTime;
        this.isRead = isRead;
        return;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public long getNoticeID() {
        return noticeId;
    }

    public int getPeerUid() {
        return peerUid;
    }

    public Date getPostTime() {
        return postTime;
    }

    public int getReceiverID() {
        return receiverId;
    }

    public int getType() {
        return type;
    }

    /**
     * get_ID and set_ID read and write rowId despite the different name.
     */
    public Long get_ID() {
        return rowId;
    }

    public void setExtraMsg(String extra_msg) {
        this.extraMsg = extra_msg;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setNoticeID(long notice_id) {
        this.noticeId = notice_id;
    }

    public void setPeerUid(int peer_uid) {
        this.peerUid = peer_uid;
    }

    public void setPostTime(Date post_time) {
        this.postTime = post_time;
    }

    public void setReceiverID(int receiver_id) {
        this.receiverId = receiver_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void set_ID(Long id) {
        this.rowId = id;
    }

}
