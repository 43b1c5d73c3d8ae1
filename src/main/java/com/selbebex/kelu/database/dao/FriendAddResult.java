/*
 * Plain holder that pairs a notice id with an accepted flag and has no behaviour beyond its
 * getters and setters.
 */
package com.selbebex.kelu.database.dao;

public class FriendAddResult {

    /**
     * Stays false when the object is built without the flag, as the no-argument and one-argument
     * constructors do.
     */
    private boolean isAccepted;

    private long    noticeId;

    public FriendAddResult() {
    }

    public FriendAddResult(long noticeID) {
        noticeId = noticeID;
        return;
    }

    public FriendAddResult(long noticeID, boolean isAccepted) {
        noticeId = noticeID;
        this.isAccepted = isAccepted;
        return;
    }

    public boolean getIsAccepted() {
        return isAccepted;
    }

    public long getNoticeID() {
        return noticeId;
    }

    public void setIsAccepted(boolean isAccepted) {
        this.isAccepted = isAccepted;
        return;
    }

    public void setNoticeID(long noticeID) {
        noticeId = noticeID;
    }

}
