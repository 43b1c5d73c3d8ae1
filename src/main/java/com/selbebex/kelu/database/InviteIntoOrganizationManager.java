/*
 * Keeps organization invitations sent by one user to others, each row tying an SMS ID,
 * organization ID, name and icon URL to a self and a peer user ID. getInstance binds the static
 * DAO and must run before the other methods. Saving inserts a row only when its four IDs are new,
 * one lookup fetches a single invitation, and getHasJoinUID gathers the distinct peers invited
 * into an organization by a host.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.InviteIntoOrganizationDao;
import com.selbebex.kelu.database.dao.OrgMessage;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class InviteIntoOrganizationManager {
    private static InviteIntoOrganizationDao inviteIntoOrganizationDao;
    private static InviteIntoOrganizationManager instance = null;
    private static DaoSession daoSession;

    public static InviteIntoOrganizationManager getInstance(Context context) {
        // Only the first call's context is used to obtain the session.
        if (instance == null) {
            instance = new InviteIntoOrganizationManager();
            daoSession = MainApplication.getDaoSession(context);
            inviteIntoOrganizationDao = daoSession.getInviteIntoOrganizationDao();
        }
        return instance;
    }

    /**
     * Collects the peer IDs of rows for this organization whose self ID is the host, skipping
     * repeats: rows with peers 5, 7 and 5 give [5, 7]. Returns an empty list when nothing matches.
     */
    public ArrayList<Integer> getHasJoinUID(long orgID, int hostID){
        ArrayList<Integer> joinOrganizationUserIDs=new ArrayList<>();
        QueryBuilder<OrgMessage> qb = inviteIntoOrganizationDao.queryBuilder();
        qb.where(InviteIntoOrganizationDao.Properties.OrgID.eq(orgID),InviteIntoOrganizationDao.Properties.SelfID.eq(hostID));
        List<OrgMessage> joinOrganizations = qb.list();
        if (null!=joinOrganizations&&joinOrganizations.size()>0){
            for (OrgMessage joinOrganization:joinOrganizations){
                if (!joinOrganizationUserIDs.contains(joinOrganization.getPeerID())){
                    joinOrganizationUserIDs.add(joinOrganization.getPeerID());
                }
            }
        }
        return joinOrganizationUserIDs;
    }

    /**
     * Matches on SMS, peer and self ID but not organization ID. It returns null when no row
     * matches, and greenDAO's unique() throws if two rows share those three values.
     */
    public OrgMessage getInviteIntoOrganization(long smsID, int selfID, int toUID) {
        QueryBuilder<OrgMessage> qb = inviteIntoOrganizationDao.queryBuilder();
        qb.where(InviteIntoOrganizationDao.Properties.SmsID.eq(smsID),InviteIntoOrganizationDao.Properties.PeerID.eq(toUID),InviteIntoOrganizationDao.Properties.SelfID.eq(selfID));
        return qb.unique();
    }

    private ReentrantLock lock = new ReentrantLock();

    /**
     * The duplicate check uses all four IDs. Name and icon URL are written only on the first
     * insert, so a later save with a new name for the same IDs keeps the old name.
     */
    public void saveInviteIntoOrganization(long smsID,long orgID,String orgName,String orgIconUrl,int selfID, int toUID) {
        lock.lock();

        QueryBuilder<OrgMessage> qb = inviteIntoOrganizationDao.queryBuilder();
        qb.where(InviteIntoOrganizationDao.Properties.SmsID.eq(smsID),InviteIntoOrganizationDao.Properties.OrgID.eq(orgID),InviteIntoOrganizationDao.Properties.PeerID.eq(toUID),InviteIntoOrganizationDao.Properties.SelfID.eq(selfID));
        OrgMessage findData = qb.unique();
        if (findData == null) {
            OrgMessage inviteIntoOrganization=new OrgMessage();
            inviteIntoOrganization.setOrgID(orgID);
            inviteIntoOrganization.setSmsID(smsID);
            inviteIntoOrganization.setOrgName(orgName);
            inviteIntoOrganization.setOrgIconUrl(orgIconUrl);
            inviteIntoOrganization.setSelfID(selfID);
            inviteIntoOrganization.setPeerID(toUID);
            inviteIntoOrganizationDao.insert(inviteIntoOrganization);
        }

        lock.unlock();
    }
}
