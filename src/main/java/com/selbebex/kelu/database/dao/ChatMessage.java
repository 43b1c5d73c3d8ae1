/*
 * Holds one chat message record as plain fields, with a no-argument constructor, a row-id
 * constructor and a full constructor, and exposes each field through a matching getter and setter
 * that do no checks and have no side effects; unlike the footprint entities it keeps no DAO
 * session, so it has no delete, refresh or update of its own.
 */
package com.selbebex.kelu.database.dao;

import java.util.Date;

public class ChatMessage {

	/**
	 * Row id, read and written through get_ID and set_ID rather than getRowId; as a Long it stays
	 * null until assigned.
	 */
	private Long rowId;
    private Integer type;
    private Long msgID;
    private Integer msgType;
    /**
     * The three int fields default to 0 when either short constructor builds the object, while the
     * boxed fields default to null.
     */
    private int msgDirection;
    private int peerID;
    private int selfID;
    private String message;
    private Date postTime;
    private Boolean isRead;
    private String cache;
    private Date cacheTime;

    public ChatMessage() {
    }

    public ChatMessage(Long rowId) {
        this.rowId = rowId;
    }

    /**
     * Arguments are stored in declaration order without validation or copying, so the Date objects
     * passed in stay shared with the caller.
     */
    public ChatMessage(Long rowId, Integer type, Long msgID, Integer msgType, int msgDirection, int peerID, int selfID, String message, Date postTime, Boolean isRead, String cache, Date cacheTime) {
        this.rowId = rowId;
        this.type = type;
        this.msgID = msgID;
        this.msgType = msgType;
        this.msgDirection = msgDirection;
        this.peerID = peerID;
        this.selfID = selfID;
        this.message = message;
        this.postTime = postTime;
        this.isRead = isRead;
        this.cache = cache;
        this.cacheTime = cacheTime;
    }

    public String getCache() {
        return cache;
    }

    public Date getCacheTime() {
        return cacheTime;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public String getMessage() {
        return message;
    }

    public int getMsgDirection() {
        return msgDirection;
    }

    public Long getMsgID() {
        return msgID;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public int getPeerID() {
        return peerID;
    }

    public Date getPostTime() {
        return postTime;
    }

    public int getSelfID() {
        return selfID;
    }

    public Integer getType() {
        return type;
    }

    public Long get_ID() {
        return rowId;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public void setCacheTime(Date cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgDirection(int msgDirection) {
        this.msgDirection = msgDirection;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setPeerID(int peerID) {
        this.peerID = peerID;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    public void setSelfID(int selfID) {
        this.selfID = selfID;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void set_ID(Long rowId) {
        this.rowId = rowId;
    }

}
