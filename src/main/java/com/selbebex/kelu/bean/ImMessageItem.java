/*
 * Serializable record of one chat message whose equality and hash use six fields: the thread
 * string, id, type, direction, peer ID and self ID. Loading, repost and postTime are left out, so
 * two items that differ only in those compare equal and hash alike, and a set or map keeps just
 * one of them. Every field is set and read through plain accessors.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * IM聊天记录
 */
public class ImMessageItem implements Serializable {

  private static final long serialVersionUID = -1890458904489909129L;

  /**
   * ID标识
   */
  private long id;

  /**
   * 对话线标识
   */
  private String IDList;

  /**
   * 消息类型
   */
  private int msgType;

  /**
   * 消息方向
   */
  private int msgDirection;

  /**
   * 消息对方ID
   */
  private int peerID;

  /**
   * 自己的ID
   */
  private int selfID;

  /**
   * 是否加载中
   */
  private boolean loading;

  /**
   * 是否重发
   */
  private boolean repost;

  private Date postTime;

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    // Identity is checked first, then the exact runtime class, so a subclass instance never equals
    // an ImMessageItem.
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ImMessageItem other = (ImMessageItem) obj;
    // IDList may be null; two nulls count as a match, while null against a value does not.
    if (IDList == null) {
      if (other.IDList != null)
        return false;
    } else if (!IDList.equals(other.IDList))
      return false;
    if (id != other.id)
      return false;
    if (msgDirection != other.msgDirection)
      return false;
    if (msgType != other.msgType)
      return false;
    if (peerID != other.peerID)
      return false;
    if (selfID != other.selfID)
      return false;
    return true;
  }

  public String getIDList() {
    return IDList;
  }

  public long getId() {
    return id;
  }

  public int getMsgDirection() {
    return msgDirection;
  }

  public int getMsgType() {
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

  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Combines the same six fields that equals compares, with the same null handling, so equal
    // items always get the same hash.
    result = prime * result + ((IDList == null) ? 0 : IDList.hashCode());
    // Folds the 64-bit id into 32 bits by XORing its high half onto its low half; for example, id
    // 4294967297 (high word 1, low word 1) contributes 0.
    result = prime * result + (int) (id ^ (id >>> 32));
    result = prime * result + msgDirection;
    result = prime * result + msgType;
    result = prime * result + peerID;
    result = prime * result + selfID;
    return result;
  }

  public boolean isLoading() {
    return loading;
  }

  public boolean isRepost() {
    return repost;
  }

  public void setIDList(String iDList) {
    IDList = iDList;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  public void setMsgDirection(int msgDirection) {
    this.msgDirection = msgDirection;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public void setPeerID(int peerID) {
    this.peerID = peerID;
  }

  public void setPostTime(Date postTime) {
    this.postTime = postTime;
  }

  public void setRepost(boolean repost) {
    this.repost = repost;
  }

  public void setSelfID(int selfID) {
    this.selfID = selfID;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // The text is prefixed IMItemBO and also shows loading, repost and postTime, which equals
    // ignores, so two equal items can print differently.
    return "IMItemBO [id=" + id + ", IDList=" + IDList + ", msgType=" + msgType + ", msgDirection=" + msgDirection
        + ", peerID=" + peerID + ", selfID=" + selfID + ", isLoading=" + loading + ", isRepost=" + repost
        + ", postTime=" + postTime + "]";
  }

}
