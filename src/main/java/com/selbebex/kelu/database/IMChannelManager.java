/*
 * Keeps one conversation-list row per self user and peer in a greenDAO table of ChatMessage rows.
 * Type 1 rows are one-to-one chats keyed by self, peer and type, and type 2 is a single
 * friend-request row per self user. The updateIMChannel overloads build a row from a ShortMessage
 * or FriendRequestNotice and hand it to saveIMChannel. saveIMChannel reuses an existing row's _ID
 * to update it or else inserts, then sends an Android broadcast with the peer ID so listeners can
 * refresh. Writes are serialized by one ReentrantLock, reads take no lock, and getInstance must
 * run first because it fills the static DAO and context fields.
 */
package com.selbebex.kelu.database;

import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.database.dao.ChatMessage;
import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.FriendRequestNotice;
import com.selbebex.kelu.database.dao.IMChannelDao;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class IMChannelManager {

    /**
     * Broadcast action for row changes that are not a new or still-unread type 1 chat row, such as
     * friend-request rows and chat rows updated as read.
     */
    public final static String BROADCAST_IM_CHANNEL_ITEM_UPDATE = "com.selbebex.kelu.im.channel.update";

    private static IMChannelManager instance;
    private static DaoSession daoSession;
    /**
     * Holds the Context from the first getInstance call only; later calls with a different context
     * do not replace it, and every broadcast is sent through it.
     */
    private static Context context;
    private static IMChannelDao imChannelDao;

    /**
     * Guards the write methods so a lookup and the insert or update that follows it are not
     * interleaved with another write; the getters query without it.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Creates the instance lazily on the first call and caches the session's IMChannelDao; the ctx
     * passed on later calls is ignored.
     */
    public static IMChannelManager getInstance(Context ctx) {
        if (instance == null) {
            context = ctx;
            instance = new IMChannelManager();
            daoSession = MainApplication.getDaoSession(ctx);
            imChannelDao = daoSession.getIMChannelDao();
        }
        return instance;
    }

    /**
     * Deletes every row between the two users whatever its type, in one transaction, and sends no
     * broadcast.
     */
    public void deleteIMChannel(int selfUid, int peerUid) {
        lock.lock();
        QueryBuilder<ChatMessage> qb = imChannelDao.queryBuilder();
        qb.where(IMChannelDao.Properties.SelfID.eq(selfUid), IMChannelDao.Properties.PeerID.eq(peerUid));
        List<ChatMessage> imChannelList = qb.list();
        if (imChannelList != null) {
            imChannelDao.deleteInTx(imChannelList);
        }
        lock.unlock();
    }

    /**
     * unique() expects at most one type 2 row per self user, which saveIMChannel maintains by
     * matching type 2 rows on SelfID alone.
     */
    public void deleteIMChannelFriendRequest(int selfUid) {
        lock.lock();
        QueryBuilder<ChatMessage> qb = imChannelDao.queryBuilder();
        qb.where(IMChannelDao.Properties.Type.eq(2), IMChannelDao.Properties.SelfID.eq(selfUid));
        ChatMessage c = qb.unique();
        if (c != null) {
            imChannelDao.delete(c);
        }
        lock.unlock();
    }

    /**
     * Returns the type 1 chat row for this pair, or null when there is none.
     */
    public ChatMessage getIMChannelByUID(int selfID, int peerID) {
        QueryBuilder<ChatMessage> qb = imChannelDao.queryBuilder();
        qb.where(IMChannelDao.Properties.PeerID.eq(peerID), IMChannelDao.Properties.SelfID.eq(selfID), IMChannelDao.Properties.Type.eq(1));
        return qb.unique();
    }

    /**
     * The peer is not part of the key here, so this returns the self user's single friend-request
     * row or null.
     */
    public ChatMessage getIMChannelByUid(int selfUid) {
        QueryBuilder<ChatMessage> qb = imChannelDao.queryBuilder();
        qb.where(IMChannelDao.Properties.Type.eq(2),  IMChannelDao.Properties.SelfID.eq(selfUid));
        return qb.unique();
    }

    /**
     * Returns the self user's rows, skipping those whose _ID is in unsendChannelIDs; a limit of
     * zero or less means no limit, and the result is an empty list rather than null when nothing
     * matches.
     */
    public ArrayList<ChatMessage> getIMChannelList(int selfUid, int limit, ArrayList<Long> unsendChannelIDs) {
        ArrayList<ChatMessage> iMChannelList = new ArrayList<ChatMessage>();
        QueryBuilder<ChatMessage> qb = imChannelDao.queryBuilder();
        qb.where(IMChannelDao.Properties.SelfID.eq(selfUid));
        // A null or empty exclusion list adds no NOT IN clause, so every row of the self user
        // stays eligible.
        if (unsendChannelIDs != null && unsendChannelIDs.size() > 0) {
            qb.where(IMChannelDao.Properties._ID.notIn(unsendChannelIDs));
        }
        // Ascending IsRead puts unread rows first; for example, an unread row cached yesterday
        // sorts above a read row cached today, and ties then fall back to newest CacheTime and
        // then newest PostTime.
        qb.orderAsc(IMChannelDao.Properties.IsRead);
        qb.orderDesc(IMChannelDao.Properties.CacheTime);
        qb.orderDesc(IMChannelDao.Properties.PostTime);
        if (limit > 0) {
            qb.limit(limit);
        }
        List<ChatMessage> imChannels = qb.list();
        if (imChannels != null && imChannels.size() > 0) {
            iMChannelList.addAll(imChannels);
        }
        return iMChannelList;
    }

    /**
     * Counts unread rows of every type, so an unread friend-request row is included alongside
     * unread chats.
     */
    public long getUnReadIMChannelCount(int selfUid) {
        QueryBuilder<ChatMessage> qb = imChannelDao.queryBuilder();
        qb.where(IMChannelDao.Properties.SelfID.eq(selfUid), IMChannelDao.Properties.IsRead.eq(false));
        return qb.buildCount().count();
    }

    /**
     * Upserts a row and broadcasts the change; a null argument writes and sends nothing.
     */
    public void saveIMChannel(ChatMessage imChannel) {
        lock.lock();
        if (imChannel != null) {
            QueryBuilder<ChatMessage> qb = imChannelDao.queryBuilder();
            int imChannelType = imChannel.getType();
            // A type 2 row is matched on SelfID only, so a new friend request overwrites the
            // previous one even when it comes from another peer; other types match on peer, self
            // and type.
            if (imChannelType == 2) {
                qb.where(IMChannelDao.Properties.Type.eq(imChannel.getType()), IMChannelDao.Properties.SelfID.eq(imChannel.getSelfID()));
            } else {
                qb.where(IMChannelDao.Properties.PeerID.eq(imChannel.getPeerID()), IMChannelDao.Properties.SelfID.eq(imChannel.getSelfID()),
                        IMChannelDao.Properties.Type.eq(imChannel.getType()));
            }
            ChatMessage oldIMChannel = qb.unique();
            if (oldIMChannel != null) {
                // Copying the stored _ID makes update() overwrite that existing row, since
                // greenDAO updates by primary key.
                imChannel.set_ID(oldIMChannel.get_ID());
                imChannelDao.update(imChannel);
                // An updated type 1 row that is still unread sends the short-message insert action
                // with IS_NOTICE true; any other update sends the item-update action with
                // IS_NOTICE false.
                if (imChannelType == 1 && !imChannel.getIsRead()) {
                    broadcastChannelChange("com.selbebex.kelu.short.message.insert", imChannel.getPeerID(), true);
                } else {
                    broadcastChannelChange(BROADCAST_IM_CHANNEL_ITEM_UPDATE, imChannel.getPeerID(), false);
                }
            } else {
                imChannelDao.insert(imChannel);
                // A newly inserted type 1 row always sends the insert action with IS_NOTICE true,
                // even when it is already marked read.
                if (imChannelType == 1) {
                    broadcastChannelChange("com.selbebex.kelu.short.message.insert", imChannel.getPeerID(), true);
                } else {
                    broadcastChannelChange(BROADCAST_IM_CHANNEL_ITEM_UPDATE, imChannel.getPeerID(), false);
                }
            }
        }
        lock.unlock();
    }

    /**
     * Marks the pair's chat row read and broadcasts only when it was unread, so repeated calls do
     * not send more broadcasts.
     */
    public void setIMChannelChatRead(int selfUID, int peerUID) {
        lock.lock();
        QueryBuilder<ChatMessage> qb = imChannelDao.queryBuilder();
        qb.where(IMChannelDao.Properties.PeerID.eq(peerUID), IMChannelDao.Properties.SelfID.eq(selfUID),
                IMChannelDao.Properties.Type.eq(1));

        ChatMessage imChannel = qb.unique();

        if (imChannel != null) {
            if (!imChannel.getIsRead()) {
                imChannel.setIsRead(true);
                imChannelDao.update(imChannel);
                broadcastChannelChange("com.selbebex.kelu.short.message.read", imChannel.getPeerID(), true);
            }
        }
        lock.unlock();
    }

    /**
     * Marks the friend-request row read with no broadcast, and writes it even when it is already
     * read.
     */
    public void setIMChannelFriendRequestRead(int selfUid) {
        lock.lock();
        QueryBuilder<ChatMessage> qb = imChannelDao.queryBuilder();
        qb.where(IMChannelDao.Properties.Type.eq(2),IMChannelDao.Properties.SelfID.eq(selfUid));

        ChatMessage chatMessage = qb.unique();

        if(chatMessage != null){
            chatMessage.setIsRead(true);
            imChannelDao.update(chatMessage);
        }
        lock.unlock();
    }

    /**
     * A non-null notice becomes a type 2 row with an empty message and is upserted through
     * saveIMChannel; a null notice deletes the self user's friend-request row.
     */
    public void updateIMChannel(FriendRequestNotice friendRequestNotice, int selfUid) {
        if (friendRequestNotice != null) {
            ChatMessage imChannel = new ChatMessage();
            imChannel.setType(2);//set to friend request,type =2
            imChannel.setMsgType(friendRequestNotice.getType());
            imChannel.setSelfID(friendRequestNotice.getReceiverID());
            imChannel.setPeerID(friendRequestNotice.getPeerUid());
            imChannel.setIsRead(friendRequestNotice.getIsRead());
            imChannel.setPostTime(friendRequestNotice.getPostTime());
            imChannel.setMessage("");
            imChannel.setMsgID(friendRequestNotice.getNoticeID());
            saveIMChannel(imChannel);
        } else {
            deleteIMChannelFriendRequest(selfUid);
        }
    }

    /**
     * Upserts type 1 rows only and ignores other types. Each type 1 save then sends the cache
     * action with IS_NOTICE true, whether the row was inserted or updated.
     */
    public void updateIMChannel(ChatMessage imChannel) {
        lock.lock();
        if (imChannel != null) {
            QueryBuilder<ChatMessage> qb = imChannelDao.queryBuilder();
            int type = imChannel.getType();
            if (type == 1) {
                qb.where(IMChannelDao.Properties.PeerID.eq(imChannel.getPeerID()), IMChannelDao.Properties.SelfID.eq(imChannel.getSelfID()),
                        IMChannelDao.Properties.Type.eq(type));
                ChatMessage oldIMChannel = qb.unique();
                if (oldIMChannel != null) {
                    imChannel.set_ID(oldIMChannel.get_ID());
                    imChannelDao.update(imChannel);
                } else {
                    imChannelDao.insert(imChannel);
                }
                broadcastChannelChange("com.selbebex.kelu.short.message.cache", imChannel.getPeerID(), true);
            }
        }
        lock.unlock();
    }

    /**
     * With a null message this stores a read type 1 placeholder with empty text and MsgType 1 for
     * the given pair and time. With a message, the row takes self, peer and time from the message,
     * and the three extra arguments are not used.
     */
    public void updateIMChannel(ShortMessage iMMessage, int selfID, int peerID, Date postTime) {
        ChatMessage imChannel = new ChatMessage();
        imChannel.setType(1);
        if (iMMessage == null) {
            imChannel.setSelfID(selfID);
            imChannel.setPeerID(peerID);
            imChannel.setIsRead(true);
            imChannel.setPostTime(postTime);
            imChannel.setMessage("");
            imChannel.setMsgType(1);
        } else {
            imChannel.setSelfID(iMMessage.getSelfID());
            imChannel.setPeerID(iMMessage.getPeerID());
            imChannel.setIsRead(iMMessage.getIsRead());
            imChannel.setPostTime(iMMessage.getPostTime());
            int msgType = iMMessage.getMsgType();
            // Only text messages (MsgType 1) copy their content, so rows for other message types
            // have no Message set by this method.
            if (msgType == 1) {
                imChannel.setMessage(iMMessage.getMessage());//文字消息，设置文字内容
            }
            imChannel.setMsgType(msgType);
            imChannel.setMsgDirection(iMMessage.getMsgDirection());
        }
        saveIMChannel(imChannel);
    }

    /**
     * Always puts IS_NOTICE on the intent, but puts PEER_ID only when peerID is non-zero, so
     * receivers must handle a missing PEER_ID.
     */
    private void broadcastChannelChange(String received, int peerID, boolean isNotice) {
        Intent it = new Intent();
        if (peerID != 0) {
            it.putExtra("PEER_ID", peerID);
        }
        it.setAction(received);
        it.putExtra("IS_NOTICE", isNotice);
        context.sendBroadcast(it);
    }
}
