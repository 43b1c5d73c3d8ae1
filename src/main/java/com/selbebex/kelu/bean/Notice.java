/*
 * Serializable notice with a sender, a type, a post time, three lists (liking users, zones and
 * reply comments), an optional footprint, extra text, a new flag, a zone name and a replacing ID.
 * Equality and hash depend only on id and posttime. The lists start empty and the getters return
 * the held list objects themselves, so callers can add to them in place, while the setters swap in
 * whatever list they are given, null included.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Notice implements Serializable {

  private static final long serialVersionUID = 4907100666115378854L;
  private long id;
  private int msgType;
  private UserInfo2 sendUser;
  private Date posttime;
  /**
   * The lists are created here, so a new notice never returns null from its list getters unless a
   * setter has stored null.
   */
  private ArrayList<UserInfo2> doLikeUsers = new ArrayList<UserInfo2>();
  private ArrayList<Zone> driftingZones = new ArrayList<Zone>();
  private ArrayList<Comment> replies = new ArrayList<Comment>();
  private NoticeFootprint noticeFootprint;
  private String extraMsg;
  private boolean isNew = false;
  private String zoneName;
  private long replacedByID;

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Notice other = (Notice) obj;
    // Only id and posttime decide equality; sender, type, lists and flags are ignored.
    if (id != other.id)
      return false;
    // A null posttime matches only another null posttime.
    if (posttime == null) {
      if (other.posttime != null)
        return false;
    } else if (!posttime.equals(other.posttime))
      return false;
    return true;
  }

  /**
   * Returns the held list, not a copy, so changes made through it show in this notice.
   */
  public ArrayList<UserInfo2> getDoLikeUsers() {
    return doLikeUsers;
  }

  public ArrayList<Zone> getDriftingZones() {
    return driftingZones;
  }

  public String getExtraMsg() {
    return extraMsg;
  }

  public long getId() {
    return id;
  }

  public int getMsgType() {
    return msgType;
  }

  public NoticeFootprint getNoticeFootprint() {
    return noticeFootprint;
  }

  public Date getPosttime() {
    return posttime;
  }

  public long getReplacedByID() {
    return replacedByID;
  }

  public ArrayList<Comment> getReplies() {
    return replies;
  }

  public UserInfo2 getSendUser() {
    return sendUser;
  }

  public String getZoneName() {
    return zoneName;
  }

  @Override
  public int hashCode() {
    // Folds id into 32 bits, then adds the posttime hash instead of multiplying, so equal notices
    // still hash alike. For example, id 5 with a null posttime gives 5.
    int result = (int) (id ^ (id >>> 32));
    result = result + ((posttime == null) ? 0 : posttime.hashCode());
    return result;
  }

  public boolean isNew() {
    return isNew;
  }

  public void setDoLikeUsers(ArrayList<UserInfo2> doLikeUsers) {
    this.doLikeUsers = doLikeUsers;
  }

  public void setDriftingZones(ArrayList<Zone> driftingZones) {
    this.driftingZones = driftingZones;
  }

  public void setExtraMsg(String extraMsg) {
    this.extraMsg = extraMsg;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public void setNew(boolean isNew) {
    this.isNew = isNew;
  }

  public void setNoticeFootprint(NoticeFootprint noticeFootprint) {
    this.noticeFootprint = noticeFootprint;
  }

  public void setPosttime(Date posttime) {
    this.posttime = posttime;
  }

  public void setReplacedByID(long replacedByID) {
    this.replacedByID = replacedByID;
  }

  public void setReplies(ArrayList<Comment> replies) {
    this.replies = replies;
  }

  public void setSendUser(UserInfo2 sendUser) {
    this.sendUser = sendUser;
  }

  public void setZoneName(String zoneName) {
    this.zoneName = zoneName;
  }

}
