/*
 * Stores, updates and reads short messages through greenDAO, and turns a conversation's rows into
 * display items. The DAOs and Context sit in static fields filled by the first getInstance call,
 * so every other method depends on that call having run. Writes take one ReentrantLock, and the
 * insert and delete paths announce changes with Context broadcasts. The three getIMItemSparseArray
 * variants query one self/peer conversation ordered by _ID descending and hand the rows to
 * groupMessages. groupMessages merges close, like messages into ImMessageItem entries and checks
 * each new entry against the database through hasValidContent and getIMItemData.
 */
package com.selbebex.kelu.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.selbebex.kelu.bean.ImMessageItem;
import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.database.dao.IMFootprintDao;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.database.dao.IMFootprintText;
import com.selbebex.kelu.database.dao.IMFootprintVoice;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.database.dao.ShortMessageDao;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.LogUtils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Only one instance is ever built; a later getInstance call with another Context keeps the first
 * Context, which is the one sendChangeBroadcast uses.
 */
public class ShortMessageManager {

    private static ShortMessageManager instance;
    private static DaoSession daoSession;
    private static ShortMessageDao shortMessageDao;
    private static IMFootprintDao imFootprintDao;
    private static Context context;

    public static final String BROADCAST_SHORT_MESSAGE_INSERT = "com.selbebex.kelu.short.message.insert";
    public static final String BROADCAST_SHORT_MESSAGE_DELETE = "com.selbebex.kelu.short.message.delete";
    public static final String BROADCAST_SHORT_MESSAGE_CACHE = "com.selbebex.kelu.short.message.cache";
    public static final String BROADCAST_SHORT_MESSAGE_READ = "com.selbebex.kelu.short.message.read";

    /**
     * Serializes the write methods of this manager; the query-only methods such as
     * getShortMessage, getIMItemData and the count query do not take it.
     */
    private ReentrantLock lock = new ReentrantLock();

    public static ShortMessageManager getInstance(Context context) {
        if (instance == null) {
            ShortMessageManager.context = context;
            instance = new ShortMessageManager();
            daoSession = MainApplication.getDaoSession(context);
            shortMessageDao = daoSession.getShortMessageDao();
            imFootprintDao = daoSession.getIMFootprintDao();
        }
        return instance;
    }

    /**
     * 向数据库中插入消息
     * @param message
     * @param updateUnreadCount
     * @return
     */
    public boolean addMsg(ShortMessage message, boolean updateUnreadCount) {
        // Returns true only when a new row is inserted. If a row with the same SmsID and
        // MsgDirection already exists, it is overwritten with message and the call returns false.
        boolean success = false;
        if (message != null) {
            lock.lock();
            QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
            // unique() throws when more than one stored row shares this SmsID and MsgDirection;
            // the catch below turns that into a false result.
            queryBuilder.where(ShortMessageDao.Properties.SmsID.eq(message.getSmsID()),
                    ShortMessageDao.Properties.MsgDirection.eq(message.getMsgDirection()));
            try {
                ShortMessage messageDb = queryBuilder.unique();
                if (messageDb == null) {
                    shortMessageDao.insert(message);
                    success = true;
                } else {
                    // Copying the stored primary key into message makes update() rewrite the
                    // existing row instead of needing a new one.
                    Long id = messageDb.get_ID();
                    message.set_ID(id);
                    shortMessageDao.update(message);
                    success = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            lock.unlock();
        }
        return success;
    }

    /**
     * 删除某条私信
     * @param id
     */
    public void deleteMsgByID(long id, int selfID) {
        // The delete broadcast carries selfID in its PEER_ID extra, and IS_NOTICE is true.
        lock.lock();
        shortMessageDao.deleteByKey(id);
        sendChangeBroadcast(BROADCAST_SHORT_MESSAGE_DELETE, selfID, true);
        lock.unlock();
    }

    /**
     * 删除与用户的全部私信
     * @param selfID
     * @param peerID
     */
    public void deleteMsgList(int selfID, int peerID) {
        // Removes every row of the self/peer pair in one SQL delete; unlike the other delete
        // methods, no broadcast is sent.
        lock.lock();

        // 删除
        QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
        queryBuilder.where(ShortMessageDao.Properties.SelfID.eq(selfID),
                ShortMessageDao.Properties.PeerID.eq(peerID));
        DeleteQuery<ShortMessage> deleteQuery = queryBuilder.buildDelete();
        // The delete runs directly in SQL without detaching cached entities, so ShortMessage
        // objects already loaded in the session stay in memory.
        deleteQuery.executeDeleteWithoutDetachingEntities();
        lock.unlock();
    }

    /**
     * 删除与某个用户的多条私信
     * @param idList
     * @param selfID
     */
    public void deleteShortMessageByID(String idList, int selfID) {
        lock.lock();
        // idList is a comma-separated list of primary keys, for example "12,15,20" becomes [12,
        // 15, 20]; a blank or non-numeric token makes Long.parseLong throw NumberFormatException.
        List<Long> idlist = new ArrayList<Long>();
        // A null or empty string deletes nothing and sends no broadcast.
        if (idList != null && !"".equals(idList)) {
            String[] ids = idList.split(",");
            for (String id : ids) {
                idlist.add(Long.parseLong(id));
            }
            if (!idlist.isEmpty()) {
                QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
                queryBuilder.where(ShortMessageDao.Properties._ID.in(idlist));
                DeleteQuery<ShortMessage> bd = queryBuilder.buildDelete();
                bd.executeDeleteWithoutDetachingEntities();
                sendChangeBroadcast(BROADCAST_SHORT_MESSAGE_DELETE, selfID, true);
            }
        }
        lock.unlock();
    }

    /**
     *
     * @param idList idList逗号
     * @return
     */
    public ArrayList<ShortMessage> getIMItemData(String idList) {
        // Parses the same comma-separated _ID format as deleteShortMessageByID and returns the
        // rows in database order, not input order; null or empty input gives an empty list.
        ArrayList<ShortMessage> items = new ArrayList<ShortMessage>();
        if (idList != null && !"".equals(idList)) {

            List<Long> idlist = new ArrayList<Long>();
            String[] ids = idList.split(",");
            for (String id : ids) {
                idlist.add(Long.parseLong(id));
            }
            if (!idlist.isEmpty()) {
                QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
                queryBuilder.where(ShortMessageDao.Properties._ID.in(idlist));
                List<ShortMessage> msgs = queryBuilder.list();
                if (msgs != null && msgs.size() > 0) {
                    items.addAll(msgs);
                }
            }
        }
        return items;
    }

    public ShortMessage getShortMessage(long smsID, int msgDirection) {
        ShortMessage message = null;
        try {
            // Returns null both when no row matches and when unique() throws because several rows
            // match.
            QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
            queryBuilder.where(ShortMessageDao.Properties.SmsID.eq(smsID), ShortMessageDao.Properties.MsgDirection.eq(msgDirection));
            message = queryBuilder.unique();
        } catch (Exception e) {
        }
        return message;
    }

    @SuppressLint("UseSparseArrays")
    public SparseArray<Object> getIMItemSparseArray(int selfID, int peerID, long last_id, ArrayList<ImMessageItem> items, int limit) {
        // When last_id > 0, only rows older than that _ID are read, which loads the page before
        // the oldest shown message. The caller's items are copied so groupMessages can prepend to
        // them and merge the first fetched row into items.get(0). limit caps how many new entries
        // are created.
        ArrayList<ImMessageItem> imItems = new ArrayList<ImMessageItem>();
        QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
        if (last_id > 0) {
            queryBuilder.where(ShortMessageDao.Properties.SelfID.eq(selfID),
                    ShortMessageDao.Properties.PeerID.eq(peerID),
                    ShortMessageDao.Properties._ID.lt(last_id));
        } else {
            queryBuilder.where(ShortMessageDao.Properties.SelfID.eq(selfID),
                    ShortMessageDao.Properties.PeerID.eq(peerID));
        }
        // Descending _ID order lets groupMessages walk from newest to oldest while always
        // prepending, so the returned list ends up oldest first.
        queryBuilder.orderDesc(ShortMessageDao.Properties._ID);

        List<ShortMessage> queryList = queryBuilder.list();
        if (items != null && items.size() > 0) {
            imItems.addAll(items);
        }
        return groupMessages(queryList, imItems, limit);
    }

    public int getUnreadMsgCount(int selfID) {
        QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
        queryBuilder.where(ShortMessageDao.Properties.SelfID.eq(selfID),
                ShortMessageDao.Properties.IsRead.eq(false));
        // Counts unread rows for selfID across all peers; count() returns a long, which is
        // narrowed to int.
        return Long.valueOf(queryBuilder.buildCount().count()).intValue();
    }

    public ShortMessage getLatestShortMessageByID(int selfID, int peerID) {
        ShortMessage message = null;
        QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
        queryBuilder.where(ShortMessageDao.Properties.SelfID.eq(selfID),
                ShortMessageDao.Properties.PeerID.eq(peerID));
        // The highest _ID counts as latest; limit(1) fetches only that row, and null is returned
        // for an empty conversation.
        queryBuilder.orderDesc(ShortMessageDao.Properties._ID);
        queryBuilder.limit(1);
        List<ShortMessage> queryList = queryBuilder.list();
        if (queryList != null && queryList.size() > 0) {
            message = queryList.get(0);
        }
        return message;
    }

    public ShortMessage getShortMessageByID(long _id) {
        ShortMessage message = null;
        try {
            QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
            // Returns null when no row has this primary key.
            queryBuilder.where(ShortMessageDao.Properties._ID.eq(_id));
            message = queryBuilder.unique();
        } catch (Exception e) {
        }
        return message;
    }

    /**
     * 消息已读，修改数据库提示状态
     * @param shDirect
     */
    public void setMsgRead(ShortMessage shDirect) {
        if (shDirect != null) {
            lock.lock();
            // Mutates the caller's entity before writing it, so the caller's object shows the new
            // read state as well.
            shDirect.setIsRead(true);
            shortMessageDao.updateInTx(shDirect);
            lock.unlock();
        }
    }

    public void setMsgListRead(int selfID, int peerID) {
        lock.lock();
        QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
        // Rows with MsgType 2 are left unread by this method, so they still count in
        // getUnreadMsgCount.
        queryBuilder.where(ShortMessageDao.Properties.SelfID.eq(selfID),
                ShortMessageDao.Properties.PeerID.eq(peerID), ShortMessageDao.Properties.IsRead.eq(false),
                ShortMessageDao.Properties.MsgType.notEq(2));
        List<ShortMessage> queryList = queryBuilder.list();
        if (queryList != null && queryList.size() > 0) {
            for (int i = 0; i < queryList.size(); i++) {
                queryList.get(i).setIsRead(true);
            }
            shortMessageDao.updateInTx(queryList);
        }
        lock.unlock();
    }

    public void updateShortMessage(ShortMessage message) {
        lock.lock();
        // Writes by the entity's primary key without checking that the row exists.
        shortMessageDao.update(message);
        lock.unlock();
    }

    /**
     * 将待发送的消息写入数据库
     * @param message
     * @return
     */
    public boolean sendMsg(ShortMessage message) {
        lock.lock();
        boolean success = false;
        if (message != null) {
            try {
                // With an _ID, the row is updated only if it still exists, and true is returned
                // even when nothing is written. Without one, the message is inserted and greenDAO
                // assigns the key. Only an exception makes the result false.
                Long id = message.get_ID();
                if (id != null) {
                    QueryBuilder<ShortMessage> queryBuilderCount = shortMessageDao.queryBuilder();
                    queryBuilderCount.where(ShortMessageDao.Properties._ID.eq(message.get_ID()));
                    ShortMessage messageDb = queryBuilderCount.unique();
                    if (messageDb != null) {
                        shortMessageDao.update(message);
                    }
                } else {
                    shortMessageDao.insert(message);
                    // Unlike the delete broadcasts, this one puts the peer's ID in PEER_ID, and
                    // IS_NOTICE is false.
                    sendChangeBroadcast(BROADCAST_SHORT_MESSAGE_INSERT, message.getPeerID(), false);
                }
                success = true;
            } catch (Exception e) {
                LogUtils.errorWithTag("ShortMessageDaoImpl", e.toString());
                success = false;
            }
        }
        lock.unlock();
        return success;
    }

    /**
     * 设置所有正在发送的私信为发送失败。
     */
    public void setLoadingIM2Repost() {
        lock.lock();
        QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
        // Matches Status 2, the value toMessageItem treats as loading, and every higher status
        // too, so rows already at 3 are rewritten with the same value.
        queryBuilder.where(ShortMessageDao.Properties.Status.ge(2));
        List<ShortMessage> queryList = queryBuilder.list();
        if (queryList != null && queryList.size() > 0) {
            for (int i = 0; i < queryList.size(); i++) {
                queryList.get(i).setStatus(3);
            }
            shortMessageDao.updateInTx(queryList);
        }
        lock.unlock();
    }

    @SuppressLint("UseSparseArrays")
    public SparseArray<Object> getIMItemSparseArray(int selfID, int peerID, ArrayList<ImMessageItem> items) {
        // Rebuilds the grouping for messages already on screen. With null or empty items, the same
        // two keys are returned, holding an empty list and an empty map.
        SparseArray<Object> result = new SparseArray<Object>(2);
        ArrayList<ImMessageItem> imItems = new ArrayList<ImMessageItem>();
        List<ShortMessage> queryList = null;
        StringBuffer idListStr = new StringBuffer();
        if (items != null && items.size() > 0) {
            int length = items.size();
            for (int i = 0; i < length; i++) {
                ImMessageItem item = items.get(i);
                // Joins every item's IDList into one string, for example items "5,4" and "9" give
                // "5,4,9".
                idListStr.append(item.getIDList());
                if (i < length - 1) {
                    idListStr.append(",");
                }
            }
            // An item with an empty IDList leaves an empty token, which Long.parseLong rejects
            // with NumberFormatException.
            String idListStrInt[] = idListStr.toString().split(",");
            ArrayList<Long> idList = new ArrayList<Long>();
            for (int i = 0; i < idListStrInt.length; i++) {
                idList.add(Long.parseLong(idListStrInt[i]));
            }
            QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();

            queryBuilder.where(ShortMessageDao.Properties.SelfID.eq(selfID),
                    ShortMessageDao.Properties.PeerID.eq(peerID), ShortMessageDao.Properties._ID.in(idList));
            queryBuilder.orderDesc(ShortMessageDao.Properties._ID);
            queryList = queryBuilder.list();
            // The fresh empty imItems and a limit of 0 mean the rows are regrouped from scratch
            // with no cap; the passed items are only a source of IDs.
            result = groupMessages(queryList, imItems, 0);
        } else {
            HashMap<Long, ArrayList<ShortMessage>> imitems = new HashMap<Long, ArrayList<ShortMessage>>();
            result.put(1, imItems);
            result.put(2, imitems);
        }
        return result;
    }

    // 将相邻的同类消息合并为一个显示条目；结果中键 1 为条目列表，键 2 为条目 ID 到消息列表的映射
    @SuppressLint("UseSparseArrays")
    private SparseArray<Object> groupMessages(List<ShortMessage> queryList, ArrayList<ImMessageItem> imItems, int limit) {
        SparseArray<Object> result = new SparseArray<Object>(2);
        HashMap<Long, ArrayList<ShortMessage>> imitems = new HashMap<Long, ArrayList<ShortMessage>>();

        // Counts only entries created in this call, not messages merged into an entry; it is
        // compared against limit.
        int newCount = 0;
        if (imItems == null) {
            imItems = new ArrayList<ImMessageItem>();
        }
        if (queryList != null && queryList.size() > 0) {
            for (ShortMessage message : queryList) {
                int msgType = message.getMsgType();
                int msgDirection = message.getMsgDirection();
                long itemId = message.get_ID();
                long smsID = message.getSmsID();
                // A message that fails hasValidContent is dropped here, and the next message again
                // tries to start the list.
                if (imItems.isEmpty()) {
                    ImMessageItem messageItem = toMessageItem(message);
                    // 检查数据的完整性和正确性
                    if (hasValidContent(messageItem)) {
                        ArrayList<ShortMessage> localImItem = new ArrayList<ShortMessage>();
                        localImItem.add(0, message);
                        imitems.put(itemId, localImItem);
                        imItems.add(0, messageItem);
                        newCount++;
                    }
                    continue;
                }
                // Because entries are prepended, index 0 is the entry nearest in time to the
                // current, older message.
                ImMessageItem latestItem = imItems.get(0);
                long duration = latestItem.getPostTime().getTime() - message.getPostTime().getTime();
                // 两个item 的创建时间差值在五分钟之内
                boolean isInSameCreateTime = false;
                // The gap must be strictly under 300000 ms, for example 4 minutes (240000) merges
                // but exactly 5 minutes does not.
                if (Math.abs(duration) < 5 * 60 * 1000) {
                    isInSameCreateTime = true;
                }
                // 同样类型并且同一个人发来的
                if (!latestItem.isRepost() && !latestItem.isLoading() && isInSameCreateTime && smsID > 0
                        && ((msgType == 1 && latestItem.getMsgType() == 1)
                                || isCompatibleType(msgType, latestItem.getMsgType()))
                        && latestItem.getMsgDirection() == msgDirection) {
                    // The map is keyed by the entry's current id, which moves to the newly
                    // absorbed older message's _ID, so the old key is removed and the list is
                    // stored again under the new one.
                    ArrayList<ShortMessage> list = imitems.get(latestItem.getId());
                    if (list == null) {
                        list = new ArrayList<ShortMessage>();
                    }
                    imitems.remove(latestItem.getId());
                    list.add(0, message);
                    imitems.put(itemId, list);// 更新
                    String idstr = latestItem.getIDList();
                    // The id list grows at the front, for example entry "9" absorbing message 7
                    // becomes "7,9" with id 7.
                    idstr = itemId + "," + idstr;
                    latestItem.setIDList(idstr);
                    latestItem.setId(itemId);
                    continue;
                }
                ImMessageItem messageItem = toMessageItem(message);
                // The limit is checked only after the merge attempt, so once limit entries exist,
                // later messages can still be absorbed into the current entry. The loop stops at
                // the first message that would start a new entry. limit 0 means no cap.
                if (limit > 0 && newCount >= limit) {
                    break;
                }
                if (hasValidContent(messageItem)) {
                    ArrayList<ShortMessage> localImItem = new ArrayList<ShortMessage>();
                    localImItem.add(0, message);
                    imitems.put(itemId, localImItem);
                    imItems.add(0, messageItem);// 倒序
                    newCount++;
                }
            }

        }
        result.put(1, imItems);
        result.put(2, imitems);
        return result;
    }

    private ImMessageItem toMessageItem(ShortMessage message) {
        int msgType = message.getMsgType();
        int msgDirection = message.getMsgDirection();
        long itemId = message.get_ID();
        long smsID = message.getSmsID();

        ImMessageItem messageItem = new ImMessageItem();
        messageItem.setId(itemId);
        messageItem.setMsgType(msgType);
        messageItem.setMsgDirection(msgDirection);
        messageItem.setSelfID(message.getSelfID());
        messageItem.setPeerID(message.getPeerID());
        messageItem.setPostTime(message.getPostTime());
        // A fresh entry's IDList holds only its own _ID; groupMessages extends it when it merges.
        messageItem.setIDList(itemId + "");
        // smsID 无效时标记为需重发
        if (smsID > 0) {
            messageItem.setRepost(false);
        } else {
            messageItem.setRepost(true);
        }

        messageItem.setLoading(false);
        // Status 2 overrides the smsID test: the entry is loading and never repost, whatever its
        // smsID.
        if (message.getStatus() == 2) {
            messageItem.setLoading(true);
            messageItem.setRepost(false);
        }

        return messageItem;
    }

    private boolean hasValidContent(ImMessageItem messageItem) {
        boolean hasValidContent = false;
        try {
            if (messageItem != null) {
                // Looks the entry up again through its IDList and checks only the first row
                // returned; for a fresh entry that is its single message. A missing row gives
                // false.
                String idList = messageItem.getIDList();
                ArrayList<ShortMessage> messages = getIMItemData(idList);
                if (messages.size() == 0) {
                    return false;
                }
                ShortMessage message = messages.get(0);
                int msgType = messageItem.getMsgType();
                // Types other than 4 and 5 are valid as soon as the row exists; types 4 and 5 also
                // need an IMFootprint row matching the message's FootprintID.
                if (msgType != 5 && msgType != 4) {
                    hasValidContent = true;
                } else {
                    long footprintID = message.getFootprintID();
                    // 带出足迹信息
                    QueryBuilder<IMFootprint> footprintQueryBuilder = imFootprintDao.queryBuilder();
                    footprintQueryBuilder.where(IMFootprintDao.Properties.FootprintID.eq(footprintID));
                    IMFootprint footprint = footprintQueryBuilder.unique();
                    if (footprint != null) {
                        int type = footprint.getType();
                        // A footprint type up to 3 needs at least one non-null detail list; higher
                        // types pass as soon as the footprint exists.
                        if (type <= 3) {
                            List<IMFootprintText> textList = footprint.getIMFootprintTextList();
                            List<IMFootprintImage> imageList = footprint.getIMFootprintImageList();
                            List<IMFootprintVoice> voiceList = footprint.getIMFootprintVoiceList();
                            // 足迹详情必须存在
                            hasValidContent = (textList != null || imageList != null || voiceList != null);
                        } else {
                            hasValidContent = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the queries or the lazy detail lists counts as invalid, so the
            // message is skipped rather than shown.
            hasValidContent = false;
        }
        return hasValidContent;
    }

    private boolean isCompatibleType(int msgType1, int msgType2) {
        // True only when both types are 3 or 11 in any combination, for example (3, 11) is true
        // and (3, 1) is false.
        return (msgType1 == 3 || msgType1 == 11)
                && (msgType2 == 3 || msgType2 == 11);
    }

    @SuppressLint("UseSparseArrays")
    public SparseArray<Object> getIMItemSparseArray(int selfID, int peerID, ImMessageItem latestItem) {
        // The latest item's id is a lower bound; ge includes that row itself, so it is regrouped
        // together with any newer rows. A null item or an id of 0 or less reloads the whole
        // conversation with no limit.
        long last_stamp = 0;
        if (latestItem != null) {
            last_stamp = latestItem.getId();
        }
        QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
        if (last_stamp > 0) {
            queryBuilder.where(ShortMessageDao.Properties.SelfID.eq(selfID),
                    ShortMessageDao.Properties.PeerID.eq(peerID), ShortMessageDao.Properties._ID.ge(last_stamp));
        } else {
            queryBuilder.where(ShortMessageDao.Properties.SelfID.eq(selfID),
                    ShortMessageDao.Properties.PeerID.eq(peerID));
        }
        queryBuilder.orderDesc(ShortMessageDao.Properties._ID);
        List<ShortMessage> queryList = queryBuilder.list();
        return groupMessages(queryList, null, 0);
    }

    private void sendChangeBroadcast(String action, int selfId, boolean isNotice) {
        Intent reloadIntent = new Intent();
        // An ID of 0 leaves out the PEER_ID extra entirely, but IS_NOTICE is always set.
        if (selfId != 0) {
            reloadIntent.putExtra("PEER_ID", selfId);
        }
        reloadIntent.putExtra("IS_NOTICE", isNotice);
        reloadIntent.setAction(action);
        context.sendBroadcast(reloadIntent);
    }

    /**
     * 修改数据库中存在的贴纸和贴纸包ID信息
     */
    public void updateStickerData() {
        lock.lock();
        QueryBuilder<ShortMessage> queryBuilder = shortMessageDao.queryBuilder();
        // Picks type 6 rows where both sticker columns are still null, and fills them in from the
        // message text.
        queryBuilder.where(
                ShortMessageDao.Properties.MsgType.eq(6),
                ShortMessageDao.Properties.StickerPackageID.isNull(),
                ShortMessageDao.Properties.StickerID.isNull());
        List<ShortMessage> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ShortMessage message = list.get(i);
                String msg = message.getMessage();
                if (msg != null && msg.indexOf(".gif") != -1) {
                    // For "res/gif/pk01/st9.gif", start points at "gif/", middle at the last '/',
                    // and end at ".gif", which gives package "pk01" and sticker "st9". Deeper
                    // paths keep their inner slashes in the package, for example "gif/a/b/c.gif"
                    // gives package "a/b".
                    int start = msg.indexOf("gif/");
                    int middle = msg.lastIndexOf("/");
                    int end = msg.indexOf(".gif");
                    if (start > -1 && middle > -1 && end > -1 && start + 4 <= middle) {
                        String sticker = msg.substring(middle + 1, end);
                        String pack = msg.substring(start + 4, middle);
                        message.setStickerPackageID(pack);
                        message.setStickerID(sticker);
                    }
                }
            }
            // Every fetched row is written back, including rows whose text did not match the
            // pattern and so are unchanged.
            shortMessageDao.updateInTx(list);
        }
        lock.unlock();
    }

}
