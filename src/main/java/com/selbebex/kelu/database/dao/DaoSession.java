/*
 * Builds one greenDAO session over a single SQLite database. For each table the constructor clones
 * the shared DaoConfig taken from the map, gives the copy an identity scope of the requested type,
 * wraps it in a DAO that keeps a reference to this session, and registers that DAO under an entity
 * class. Callers reach a DAO through its getter, or through the base class's generic entity
 * methods, which pick the DAO by the entity's class. The cloned configs and their identity scopes
 * are the session's own state, and clear() empties every one of them at once.
 */
package com.selbebex.kelu.database.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds no state of its own besides the configs and DAOs set in the constructor; every field is
 * final, so a session never swaps a DAO or a config after it is built.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs from the map. Each one carries the identity scope its DAO
     * reads, which is why clear() works on these fields rather than on the DAOs, and why the map's
     * originals stay unchanged when a scope is set here.
     */
    private final DaoConfig userConfig;
    private final DaoConfig friendAddResultConfig;
    private final DaoConfig shortMessageConfig;
    private final DaoConfig shortMessageBlockConfig;
    private final DaoConfig userFriendConfig;
    private final DaoConfig commonAccountConfig;
    private final DaoConfig blackListConfig;
    private final DaoConfig userOrganizationConfig;
    private final DaoConfig friendRequestNoticeConfig;
    private final DaoConfig imChannelConfig;
    private final DaoConfig imFootprintConfig;
    private final DaoConfig imFootprintImageConfig;
    private final DaoConfig imFootprintVoiceConfig;
    private final DaoConfig imFootprintTextConfig;
    private final DaoConfig imFootprintMusicConfig;
    private final DaoConfig imFootprintVoteConfig;
    private final DaoConfig imFootprintVideoConfig;
    private final DaoConfig imFootprintCommentConfig;
    private final DaoConfig inviteDoLikeConfig;
    private final DaoConfig urlCacheConfig;
    private final DaoConfig inviteIntoOrganizationConfig;
    private final DaoConfig imMusicConfig;
    private final DaoConfig imVideoConfig;

    /**
     * One DAO per config above, built once and handed out unchanged by the getters, so every
     * caller of a getter shares the same instance and the same identity scope.
     */
    private final UserDao userDao;
    private final FriendAddResultDao friendAddResultDao;
    private final ShortMessageDao shortMessageDao;
    private final ShortMessageBlockDao shortMessageBlockDao;
    private final UserFriendDao userFriendDao;
    private final CommonAccountDao commonAccountDao;
    private final BlackListDao blackListDao;
    private final UserOrganizationDao userOrganizationDao;
    private final FriendRequestNoticeDao friendRequestNoticeDao;
    private final IMChannelDao imChannelDao;
    private final IMFootprintDao imFootprintDao;
    private final IMFootprintImageDao imFootprintImageDao;
    private final IMFootprintVoiceDao imFootprintVoiceDao;
    private final IMFootprintTextDao imFootprintTextDao;
    private final IMFootprintMusicDao imFootprintMusicDao;
    private final IMFootprintVoteDao imFootprintVoteDao;
    private final IMFootprintVideoDao imFootprintVideoDao;
    private final IMFootprintCommentDao imFootprintCommentDao;
    private final InviteDoLikeDao inviteDoLikeDao;
    private final URLCacheDao urlCacheDao;
    private final InviteIntoOrganizationDao inviteIntoOrganizationDao;
    private final IMMusicDao imMusicDao;
    private final IMVideoDao imVideoDao;

    /**
     * daoConfigMap must hold every DAO class looked up below, as registered in DaoMaster. A
     * missing entry makes get return null, and the clone call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db and an empty entity-to-DAO map, which registerDao fills below.
        super(db);

        // Each pair of lines takes the same two steps. Clone first, so that setting the identity
        // scope touches only this session's copy, then init the scope with type, which decides
        // whether loaded entities are cached by key within this session. Calling initIdentityScope
        // on the map's entry instead would make every session built from that map share one scope.
        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        friendAddResultConfig = daoConfigMap.get(FriendAddResultDao.class).clone();
        friendAddResultConfig.initIdentityScope(type);

        shortMessageConfig = daoConfigMap.get(ShortMessageDao.class).clone();
        shortMessageConfig.initIdentityScope(type);

        shortMessageBlockConfig = daoConfigMap.get(ShortMessageBlockDao.class).clone();
        shortMessageBlockConfig.initIdentityScope(type);

        userFriendConfig = daoConfigMap.get(UserFriendDao.class).clone();
        userFriendConfig.initIdentityScope(type);

        commonAccountConfig = daoConfigMap.get(CommonAccountDao.class).clone();
        commonAccountConfig.initIdentityScope(type);

        blackListConfig = daoConfigMap.get(BlackListDao.class).clone();
        blackListConfig.initIdentityScope(type);

        userOrganizationConfig = daoConfigMap.get(UserOrganizationDao.class).clone();
        userOrganizationConfig.initIdentityScope(type);

        friendRequestNoticeConfig = daoConfigMap.get(FriendRequestNoticeDao.class).clone();
        friendRequestNoticeConfig.initIdentityScope(type);

        imChannelConfig = daoConfigMap.get(IMChannelDao.class).clone();
        imChannelConfig.initIdentityScope(type);

        imFootprintConfig = daoConfigMap.get(IMFootprintDao.class).clone();
        imFootprintConfig.initIdentityScope(type);

        imFootprintImageConfig = daoConfigMap.get(IMFootprintImageDao.class).clone();
        imFootprintImageConfig.initIdentityScope(type);

        imFootprintVoiceConfig = daoConfigMap.get(IMFootprintVoiceDao.class).clone();
        imFootprintVoiceConfig.initIdentityScope(type);

        imFootprintTextConfig = daoConfigMap.get(IMFootprintTextDao.class).clone();
        imFootprintTextConfig.initIdentityScope(type);

        imFootprintMusicConfig = daoConfigMap.get(IMFootprintMusicDao.class).clone();
        imFootprintMusicConfig.initIdentityScope(type);

        imFootprintVoteConfig = daoConfigMap.get(IMFootprintVoteDao.class).clone();
        imFootprintVoteConfig.initIdentityScope(type);

        imFootprintVideoConfig = daoConfigMap.get(IMFootprintVideoDao.class).clone();
        imFootprintVideoConfig.initIdentityScope(type);

        imFootprintCommentConfig = daoConfigMap.get(IMFootprintCommentDao.class).clone();
        imFootprintCommentConfig.initIdentityScope(type);

        inviteDoLikeConfig = daoConfigMap.get(InviteDoLikeDao.class).clone();
        inviteDoLikeConfig.initIdentityScope(type);

        urlCacheConfig = daoConfigMap.get(URLCacheDao.class).clone();
        urlCacheConfig.initIdentityScope(type);

        inviteIntoOrganizationConfig = daoConfigMap.get(InviteIntoOrganizationDao.class).clone();
        inviteIntoOrganizationConfig.initIdentityScope(type);

        imMusicConfig = daoConfigMap.get(IMMusicDao.class).clone();
        imMusicConfig.initIdentityScope(type);

        imVideoConfig = daoConfigMap.get(IMVideoDao.class).clone();
        imVideoConfig.initIdentityScope(type);

        // DAOs are built only after every initIdentityScope call, because a DAO takes the identity
        // scope from its config when it is constructed, and a scope set later would not reach it.
        // Passing this hands each DAO the session before registerDao has run, so a DAO constructor
        // cannot look up other DAOs through the session's entity map.
        userDao = new UserDao(userConfig, this);
        friendAddResultDao = new FriendAddResultDao(friendAddResultConfig, this);
        shortMessageDao = new ShortMessageDao(shortMessageConfig, this);
        shortMessageBlockDao = new ShortMessageBlockDao(shortMessageBlockConfig, this);
        userFriendDao = new UserFriendDao(userFriendConfig, this);
        commonAccountDao = new CommonAccountDao(commonAccountConfig, this);
        blackListDao = new BlackListDao(blackListConfig, this);
        userOrganizationDao = new UserOrganizationDao(userOrganizationConfig, this);
        friendRequestNoticeDao = new FriendRequestNoticeDao(friendRequestNoticeConfig, this);
        imChannelDao = new IMChannelDao(imChannelConfig, this);
        imFootprintDao = new IMFootprintDao(imFootprintConfig, this);
        imFootprintImageDao = new IMFootprintImageDao(imFootprintImageConfig, this);
        imFootprintVoiceDao = new IMFootprintVoiceDao(imFootprintVoiceConfig, this);
        imFootprintTextDao = new IMFootprintTextDao(imFootprintTextConfig, this);
        imFootprintMusicDao = new IMFootprintMusicDao(imFootprintMusicConfig, this);
        imFootprintVoteDao = new IMFootprintVoteDao(imFootprintVoteConfig, this);
        imFootprintVideoDao = new IMFootprintVideoDao(imFootprintVideoConfig, this);
        imFootprintCommentDao = new IMFootprintCommentDao(imFootprintCommentConfig, this);
        inviteDoLikeDao = new InviteDoLikeDao(inviteDoLikeConfig, this);
        urlCacheDao = new URLCacheDao(urlCacheConfig, this);
        inviteIntoOrganizationDao = new InviteIntoOrganizationDao(inviteIntoOrganizationConfig, this);
        imMusicDao = new IMMusicDao(imMusicConfig, this);
        imVideoDao = new IMVideoDao(imVideoConfig, this);

        // Registration is keyed by entity class, not by DAO class, and the base class's generic
        // methods use that key to find the DAO for an object. The entity names do not follow the
        // DAO names: BlockedUser maps to ShortMessageBlockDao and TimedContent to URLCacheDao. A
        // second registration for the same entity class would replace the first.
        registerDao(User.class, userDao);
        registerDao(FriendAddResult.class, friendAddResultDao);
        registerDao(ShortMessage.class, shortMessageDao);
        registerDao(BlockedUser.class, shortMessageBlockDao);
        registerDao(Friend.class, userFriendDao);
        registerDao(AuthAccount.class, commonAccountDao);
        registerDao(UserBlack.class, blackListDao);
        registerDao(UserOrganization.class, userOrganizationDao);
        registerDao(FriendRequestNotice.class, friendRequestNoticeDao);
        registerDao(ChatMessage.class, imChannelDao);
        registerDao(IMFootprint.class, imFootprintDao);
        registerDao(IMFootprintImage.class, imFootprintImageDao);
        registerDao(IMFootprintVoice.class, imFootprintVoiceDao);
        registerDao(IMFootprintText.class, imFootprintTextDao);
        registerDao(IMFootprintMusic.class, imFootprintMusicDao);
        registerDao(IMFootprintVote.class, imFootprintVoteDao);
        registerDao(IMFootprintVideo.class, imFootprintVideoDao);
        registerDao(IMFootprintComment.class, imFootprintCommentDao);
        registerDao(MessagePeer.class, inviteDoLikeDao);
        registerDao(TimedContent.class, urlCacheDao);
        registerDao(OrgMessage.class, inviteIntoOrganizationDao);
        registerDao(SongShare.class, imMusicDao);
        registerDao(MediaMessage.class, imVideoDao);
        
        
    }
    
    /**
     * Empties every identity scope of this session. After this, a load builds a fresh entity
     * object from the database instead of returning an instance cached earlier, and objects that
     * callers already hold stay as they are but are no longer tracked by the session.
     */
    public void clear() {
        userConfig.getIdentityScope().clear();
        friendAddResultConfig.getIdentityScope().clear();
        shortMessageConfig.getIdentityScope().clear();
        shortMessageBlockConfig.getIdentityScope().clear();
        userFriendConfig.getIdentityScope().clear();
        commonAccountConfig.getIdentityScope().clear();
        blackListConfig.getIdentityScope().clear();
        userOrganizationConfig.getIdentityScope().clear();
        friendRequestNoticeConfig.getIdentityScope().clear();
        imChannelConfig.getIdentityScope().clear();
        imFootprintConfig.getIdentityScope().clear();
        imFootprintImageConfig.getIdentityScope().clear();
        imFootprintVoiceConfig.getIdentityScope().clear();
        imFootprintTextConfig.getIdentityScope().clear();
        imFootprintMusicConfig.getIdentityScope().clear();
        imFootprintVoteConfig.getIdentityScope().clear();
        imFootprintVideoConfig.getIdentityScope().clear();
        imFootprintCommentConfig.getIdentityScope().clear();
        inviteDoLikeConfig.getIdentityScope().clear();
        urlCacheConfig.getIdentityScope().clear();
        inviteIntoOrganizationConfig.getIdentityScope().clear();
        imMusicConfig.getIdentityScope().clear();
        imVideoConfig.getIdentityScope().clear();
    }

    /**
     * Getters only return fields assigned in the constructor, so they never return null and never
     * create a DAO.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    /**
     * Registered in the constructor for Friend entities.
     */
    public UserFriendDao getUserFriendDao() {
        return userFriendDao;
    }

    public ShortMessageBlockDao getShortMessageBlockDao() {
        return shortMessageBlockDao;
    }

    /**
     * Named after channels, but registered in the constructor for ChatMessage entities.
     */
    public IMChannelDao getIMChannelDao() {
        return imChannelDao;
    }

    public FriendRequestNoticeDao getFriendRequestNoticeDao() {
        return friendRequestNoticeDao;
    }

    /**
     * Registered for AuthAccount entities.
     */
    public CommonAccountDao getCommonAccountDao() {
        return commonAccountDao;
    }
    
    public FriendAddResultDao getFriendAddResultDao() {
        return friendAddResultDao;
    }

    public ShortMessageDao getShortMessageDao() {
        return shortMessageDao;
    }

    /**
     * Registered for UserBlack entities.
     */
    public BlackListDao getBlackListDao() {
        return blackListDao;
    }

    public UserOrganizationDao getUserOrganizationDao() {
        return userOrganizationDao;
    }

    public IMFootprintDao getIMFootprintDao() {
        return imFootprintDao;
    }

    public IMFootprintImageDao getIMFootprintImageDao() {
        return imFootprintImageDao;
    }

    public IMFootprintVoiceDao getIMFootprintVoiceDao() {
        return imFootprintVoiceDao;
    }

    public IMFootprintTextDao getIMFootprintTextDao() {
        return imFootprintTextDao;
    }

    public IMFootprintMusicDao getIMFootprintMusicDao() {
        return imFootprintMusicDao;
    }

    public IMFootprintVoteDao getIMFootprintVoteDao() {
        return imFootprintVoteDao;
    }

    public IMFootprintVideoDao getIMFootprintVideoDao() {
        return imFootprintVideoDao;
    }

    public IMFootprintCommentDao getIMFootprintCommentDao() {
        return imFootprintCommentDao;
    }

    /**
     * Registered for MessagePeer entities.
     */
    public InviteDoLikeDao getInviteDoLikeDao() {
        return inviteDoLikeDao;
    }

    public URLCacheDao getURLCacheDao() {
        return urlCacheDao;
    }

    /**
     * Registered for OrgMessage entities.
     */
    public InviteIntoOrganizationDao getInviteIntoOrganizationDao() {
        return inviteIntoOrganizationDao;
    }

    public IMMusicDao getIMMusicDao() {
        return imMusicDao;
    }

    /**
     * Registered for MediaMessage entities, while IMMusicDao above is registered for SongShare.
     */
    public IMVideoDao getIMVideoDao() {
        return imVideoDao;
    }

}
