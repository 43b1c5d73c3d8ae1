/*
 * Maintains a per-user block list of other user IDs in a greenDAO table, one row per blocking uid
 * and blocked uid pair. getInstance binds the session and DAO to the single instance and must
 * precede any other call. The write methods take a shared lock released in finally blocks, while
 * isUserBlocked and getBlockedList read without it. blockUser relies on isUserBlocked to avoid
 * duplicate pairs, and batchBlockUser clears existing pairs before reinserting them.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.BlockedUser;
import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.ShortMessageBlockDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ShortMessageBlockManager {
    private static final String TAG = ShortMessageBlockManager.class.getCanonicalName();
    private static ShortMessageBlockManager instance = null;
    private DaoSession daoSession;
    private ShortMessageBlockDao shortMessageBlockDao;

    public static ShortMessageBlockManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShortMessageBlockManager();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.shortMessageBlockDao = instance.daoSession.getShortMessageBlockDao();
        }
        return instance;
    }
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Deletes any existing rows for uid and the given blocked IDs first, then inserts one row per
     * list entry in a single transaction. Rerunning with [3, 4] therefore leaves one row each for
     * 3 and 4 rather than two. Repeats within the list itself are not collapsed: [3, 3] stores two
     * rows.
     */
    public void batchBlockUser(int uid, List<Integer> blockUids){
        lock.lock();
        try {
        QueryBuilder<BlockedUser> qb = shortMessageBlockDao.queryBuilder();
        qb.where(ShortMessageBlockDao.Properties.Uid.eq(uid),ShortMessageBlockDao.Properties.BlockUid.in(blockUids));
        DeleteQuery<BlockedUser> deleteQuery=qb.buildDelete();
        // Removes the rows while leaving any cached entities in the session attached.
        deleteQuery.executeDeleteWithoutDetachingEntities();

        BlockedUser blockedUser;
        List<BlockedUser> blockedUsers=new ArrayList<>();
        for (int i=0;i<blockUids.size();i++){
            int blockUid= blockUids.get(i);
            blockedUser=new BlockedUser();
            blockedUser.setUid(uid);
            blockedUser.setBlockUid(blockUid);
            blockedUsers.add(blockedUser);
        }
        shortMessageBlockDao.insertInTx(blockedUsers);
        } finally {
            lock.unlock();
        }
    }


    /**
     * 该用户是否是被拉入黑名单
     */
    public boolean isUserBlocked(int uid,int blockUid){
        QueryBuilder<BlockedUser> queryBuilder=shortMessageBlockDao.queryBuilder();
        queryBuilder.where(ShortMessageBlockDao.Properties.Uid.eq(uid),ShortMessageBlockDao.Properties.BlockUid.eq(blockUid));
        CountQuery<BlockedUser> countQuery=queryBuilder.buildCount();
        return countQuery.count()>0;
    }


    /**
     * 将用户拉入黑名单
     */
    public boolean blockUser(int uid,int blockUid){
        lock.lock();
        // Starts true so that an already blocked pair counts as success; only an insert returning
        // a row ID of zero or less reports failure.
        boolean didBlocked=true;
        try {
        // Running the check while holding the lock keeps the check and the insert together with
        // respect to other writers on this instance.
        if (!isUserBlocked(uid, blockUid)) {
            BlockedUser blockedUser = new BlockedUser();
            blockedUser.setUid(uid);
            blockedUser.setBlockUid(blockUid);
            long blockID = shortMessageBlockDao.insert(blockedUser);
            if (blockID<=0){
                didBlocked=false;
            }
        }
        } finally {
            lock.unlock();
        }
        return didBlocked;
    }


    /**
     * 获取拉入黑名单的用户列表
     */
    public ArrayList<Integer> getBlockedList(int uid){
        // Returns blocked IDs in query order, or an empty list when uid has blocked no one.
        QueryBuilder<BlockedUser> queryBuilder=shortMessageBlockDao.queryBuilder();
        queryBuilder.where(ShortMessageBlockDao.Properties.Uid.eq(uid));
        List<BlockedUser> blockedUsers=queryBuilder.list();
        ArrayList<Integer> blockedUids=new ArrayList<>();
        if (blockedUsers!=null&&blockedUsers.size()>0){
            for (int i=0;i<blockedUsers.size();i++){
                blockedUids.add(blockedUsers.get(i).getBlockUid());
            }
        }
        return blockedUids;
    }


    /**
     * 将用户从黑名单删除
     */
    public void unBlockUser(int uid,int blockUid){
        lock.lock();
        try {
        QueryBuilder<BlockedUser> queryBuilder=shortMessageBlockDao.queryBuilder();
        queryBuilder.where(ShortMessageBlockDao.Properties.Uid.eq(uid),ShortMessageBlockDao.Properties.BlockUid.eq(blockUid));
        DeleteQuery<BlockedUser> deleteQuery=queryBuilder.buildDelete();
        // Removes every row for this pair and has no effect if the pair is not stored.
        deleteQuery.executeDeleteWithoutDetachingEntities();
        } finally {
            lock.unlock();
        }
    }
}
