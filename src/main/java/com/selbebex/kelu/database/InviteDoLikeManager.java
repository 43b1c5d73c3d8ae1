/*
 * Records which peers the current user has liked for a given message, one row per message, self
 * and peer ID triple, and lists those peers back. getInstance must be called first to bind the
 * static DAO. saveInviteDoLike checks for an existing triple before inserting, so repeated saves
 * of the same like leave a single row.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.InviteDoLikeDao;
import com.selbebex.kelu.database.dao.MessagePeer;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class InviteDoLikeManager {
    private static InviteDoLikeDao inviteDoLikeDao;
    private static InviteDoLikeManager instance = null;
    private static DaoSession daoSession;

    private InviteDoLikeManager() {

    }

    public static InviteDoLikeManager getInstance(Context context) {
        if (instance == null) {
            instance = new InviteDoLikeManager();
            daoSession = MainApplication.getDaoSession(context);
            inviteDoLikeDao = daoSession.getInviteDoLikeDao();
        }
        return instance;
    }
    /**
     * Returns each peer ID stored for this message and self ID, in query order, or an empty list
     * when none match. Repeated peer IDs are not filtered out here, unlike getHasJoinUID.
     */
    public ArrayList<Integer> getHasDoLikeUID(long msgID,int selfID) {
        ArrayList<Integer> hasDoLikeUIDs=new ArrayList<>();
        QueryBuilder<MessagePeer> qb = inviteDoLikeDao.queryBuilder();
        qb.where(InviteDoLikeDao.Properties.MsgID.eq(msgID),InviteDoLikeDao.Properties.SelfID.eq(selfID));
        List<MessagePeer> likeMessages = qb.list();
        if (null!=likeMessages&&likeMessages.size()>0){
            for (MessagePeer likeMessage:likeMessages){
                hasDoLikeUIDs.add(likeMessage.getPeerID());
            }
        }
        return hasDoLikeUIDs;
    }

    private ReentrantLock lock = new ReentrantLock();

    /**
     * Inserts only when no row with the same message, peer and self IDs exists, and otherwise does
     * nothing. The lock keeps the check and the insert from interleaving between threads that call
     * this instance.
     */
    public void saveInviteDoLike(long msgID,int selfID,int peerID) {
        lock.lock();

        QueryBuilder<MessagePeer> qb = inviteDoLikeDao.queryBuilder();
        qb.where(InviteDoLikeDao.Properties.MsgID.eq(msgID),InviteDoLikeDao.Properties.PeerID.eq(peerID),InviteDoLikeDao.Properties.SelfID.eq(selfID));
        MessagePeer findData = qb.unique();
        if (findData == null) {
            MessagePeer doLikeMessage=new MessagePeer();
            doLikeMessage.setMsgID(msgID);
            doLikeMessage.setSelfID(selfID);
            doLikeMessage.setPeerID(peerID);
            inviteDoLikeDao.insert(doLikeMessage);
        }

        lock.unlock();
    }
}
