/*
 * Acts as the app's background hub: other components start it with an Intent whose extras Bundle
 * carries an integer command under ACTION, and onStartCommand routes that Bundle to one of eight
 * helper objects built in onCreate, each given this service as its context. Results and events
 * flow back to the UI as broadcasts named by the BROADCAST_ constants, while the remaining string
 * constants are the Bundle keys both sides agree on. onCreate must run first: it registers the
 * trigger receiver, schedules an hourly ACT_START_APP alarm, builds the helpers, registers the
 * event receiver and then checks for an upgraded install. onDestroy asks for a restart through
 * REMIND_ACTION before tearing everything down, and bound clients reach the live instance through
 * ServiceBinder.
 */
package com.selbebex.kelu.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.FootprintManager;
import com.selbebex.kelu.service.footprint.ImMessageManager;
import com.selbebex.kelu.service.footprint.NoticeManager;
import com.selbebex.kelu.service.footprint.OrganizationRequests;
import com.selbebex.kelu.service.footprint.HttpUserManager;
import com.selbebex.kelu.service.footprint.SessionController;
import com.selbebex.kelu.service.footprint.UploadManager;
import com.selbebex.kelu.service.footprint.ZoneManager;
import com.selbebex.kelu.service.footprint.ZoneMsgService;
import com.selbebex.kelu.util.LoginUtils;
import com.selbebex.kelu.util.StorageUtils;

import java.util.Calendar;
import java.util.List;

/**
 * The back-end service of KeLu, responsible for a ton of jobs including all
 * interaction with KeLu's server
 * 
 * 轨迹系统 线程服务
 */
public class KeluService extends Service {

	/**
	 * Broadcast action strings. Senders and IntentFilters match these values exactly, so changing
	 * a value silently disconnects every receiver that was registered with the old one.
	 */
	public static final String BROADCAST_SET_USER_AVATAR_SUCCESS = "com.selbebex.kelu.set.user.avatar.success";
	public static final String BROADCAST_SET_USER_AVATAR_FAIL = "com.selbebex.kelu.set.user.avatar.fail";
	
	public static final String BROADCAST_ZONE_NAMED_FAILED = "com.selbebex.kelu.zone.named.failed";
	public static final String BROADCAST_ZONE_NAMED_SUCCEED = "com.selbebex.kelu.zone.named.succeed";
	public static final String BROADCAST_ZONE_RENAME_FAILED = "com.selbebex.kelu.zone.rename.failed";
	public static final String BROADCAST_ZONE_RENAME_SUCCEED = "com.selbebex.kelu.zone.rename.succeed";
	public static final String BROADCAST_FRIEND_ADD_REQUEST_SEND_SUCCEED = "com.selbebex.kelu.friend.add.request.send.succeed";
	public static final String BROADCAST_FOOTPRINT_POST_FAILED = "com.selbebex.kelu.footprint.post.failed";
	public static final String BROADCAST_FOOTPRINT_POST_SUCCEED = "com.selbebex.kelu.footprint.post.success";
	public static final String BROADCAST_POST_WEIBO_SUCCEED = "com.selbebex.kelu.post.weibo.success";
	public static final String BROADCAST_FOOTPRINT_REPLY_FAILED = "com.selbebex.kelu.footprint.reply.failed";
	public static final String BROADCAST_FOOTPRINT_REPLY_SUCCEED = "com.selbebex.kelu.footprint.reply.success";
	public static final String BROADCAST_FOOTPRINT_LIKE_FAILED = "com.selbebex.kelu.footprint.like.fail";
	public static final String BROADCAST_FOOTPRINT_LIKE_SUCCEED = "com.selbebex.kelu.footprint.like.success";
	public static final String BROADCAST_EXPLORE_NEWLAND_FAILED = "com.selbebex.kelu.expore.newland.failed";
	public static final String BROADCAST_EXPLORE_NEWLAND_SUCCEED = "com.selbebex.kelu.expore.newland.succeed";
	public static final String BROADCAST_ZONE_LIST_DOWNLOAD_SUCCEED = "com.selbebex.kelu.zone.list.download.succeed";
	public static final String BROADCAST_ZONE_LIST_DOWNLOAD_FAIL = "com.selbebex.kelu.zone.list.download.fail";
	public static final String BROADCAST_UPLOAD_FILE_SUCCEED = "com.selbebex.kelu.upload.file.succeed";
	public static final String BROADCAST_UPLOAD_FILE_FAILED = "com.selbebex.kelu.upload.file.failed";
	public static final String BROADCAST_IM_SEND_SUCCEED = "com.selbebex.kelu.im.send.succeed";
	public static final String BROADCAST_IM_SEND_FAILED = "com.selbebex.kelu.im.send.failed";
	public static final String BROADCAST_APK_UPDATE = "com.selbebex.kelu.apk.update";
	public static final String BROADCAST_IM_RECEIVED_NEW_MSG = "com.selbebex.kelu.im.received.msg";
	public static final String BROADCAST_USER_NOT_LOGIN = "com.selbebex.kelu.user.not.login";
	public static final String BROADCAST_NET_AVAILABLE = "com.selbebex.kelu.net.available";
	public static final String BROADCAST_NET_DISCONNECTED = "com.selbebex.kelu.net.disconnect";
	public static final String BROADCAST_CAN_DO_ANYTHING = "com.selbebex.kelu.can.do";
	public static final String BROADCAST_ACCOUNT_NOT_AVAILABLE = "com.selbebex.kelu.account.not.avaiable";
	public static final String BROADCAST_LOGIN_FAILED = "com.selbebex.kelu.login.failed";
	public static final String BROADCAST_LOGIN_TIMEOUT = "com.selbebex.kelu.login.timeout";
	public static final String BROADCAST_LOGIN_SUCCEED = "com.selbebex.kelu.login.succeed";
	
	public static final String BROADCAST_FOOTPRINT_QUERY_TIME_OUT = "com.selbebex.kelu.footprint.query.timeout";
	public static final String BROADCAST_ZONE_SET_TIMEOUT = "com.selbebex.kelu.zone.set.timeout";
	public static final String BROADCAST_RECOVER_ZONEUSERINFO_SUCCEED = "com.selbebex.kelu.recover.zoneuserinfo.succeed";
	public static final String BROADCAST_RECOVER_ZONEUSERINFO_QUERY = "com.selbebex.kelu.recover.zoneuserinfo.QUERY";
	public static final String BROADCAST_FOOTPRINT_LIKE_TIME_OUT = "com.selbebex.kelu.footprint.like.time.out";
	public static final String BROADCAST_FOOTPRINT_REPLY_TIME_OUT = "com.selbebex.kelu.footprint.reply.time.out";
	public static final String BROADCAST_INVITE_FRIEND_DOLIKE_SUCCEED = "com.selbebex.kelu.invite.friend.dolike.success";
	public static final String BROADCAST_INVITE_FRIEND_DOLIKE_FAILED = "com.selbebex.kelu.invite.friend.dolike.failed";
	public static final String BROADCAST_INVITE_FRIEND_DOLIKE_TIME_OUT = "com.selbebex.kelu.invite.friend.dolike.time.out";
	public static final String BROADCAST_FINISH_ACTIVITY = "com.selbebex.kelu.finish.yourself";
	public static final String BROADCAST_FINISH_STARTUP = "com.selbebex.kelu.finish.start.up";
	public static final String BROADCAST_REGISTER_FAIL = "com.selbebex.kelu.register.fail";
	public static final String BROADCAST_REGISTER_SUCCESS = "com.selbebex.kelu.register.success";
	public static final String BROADCAST_REGISTER_TIME_OUT = "com.selbebex.kelu.register.time.out";
	public static final String BROADCAST_QUERY_USER_SUCCEED = "com.selbebex.kelu.query.user.succeed";
	public static final String BROADCAST_NETWORK_LAYOUT_STATE = "com.selbebex.kelu.network.state";
	public static final String BROADCAST_CHECK_NET_STATE = "com.selbebex.kelu.network.state.check";
	public static final String BROADCAST_FOOTPRINT_DEL_SUCCEED = "com.selbebex.kelu.footprint.del.success";
	public static final String BROADCAST_CLEAR_CACHE_SUCCEED = "com.selbebex.kelu.setting.clearcache.succeed";
	public static final String BROADCAST_QUERY_MESSAGE_LIKE_USERS_SUCCEED = "com.selbebex.kelu.query.message.like.users.success";
	public static final String BROADCAST_QUERY_MESSAGE_LIKE_USERS_FAIL = "com.selbebex.kelu.query.message.like.users.failed";
	
	public static final String BROADCAST_FOOTPRINT_SPECIFY_QUERY_SUCCEED = "com.selbebex.kelu.footprint.specify.query.succeed";
	public static final String BROADCAST_FOOTPRINT_SPECIFY_QUERY_FAILED = "com.selbebex.kelu.footprint.specify.query.failed";
	public static final String BROADCAST_FOOTPRINT_SPECIFY_QUERY_TIMEOUT = "com.selbebex.kelu.footprint.specify.query.timeout";
	public static final String BROADCAST_OTHER_USER_LOGIN = "com.selbebex.kelu.other.user.login";
	public static final String BROADCAST_FOOTPRINT_READ_TO_POST = "com.selbebex.kelu.footprint.ready.to.post";
	public static final String BROADCAST_NEW_NOTICES_UPDATA = "com.selbebex.kelu.notice.updateui.notices";
	public static final String BROADCAST_FOOTPRINT_OPERATION_TIMEOUT = "com.selbebex.kelu.footprint.operation.timeout";
	public static final String BROADCAST_CLICK_LIKE_TIP_DISAPPERA = "com.selbebex.kelu.click.like.tip.disappear";
	public static final String BROADCAST_FOOTPRINT_DRIFTINGZONE_DISTANCE_REFRESH = "com.selbebex.kelu.footprint.driftingzone.distance.refresh";

	public static final String BROADCAST_MAIN_ACTIVITY_HAS_FOCUS = "com.selbebex.kelu.mainactivity.has.focus";
	public static final String BROADCAST_BLACKFRIEND_SUCCEED = "com.selbebex.kelu.blackfriend.success";
	public static final String BROADCAST_BLACKFRIEND_FAIL = "com.selbebex.kelu.blackfriend.fail";
	public static final String BROADCAST_BLACKFRIEND_TIMEOUT = "com.selbebex.kelu.blackfriend.timeout";
	public static final String BROADCAST_BLACKFRIEND_REPORT_SUCCEED = "com.selbebex.kelu.blackfriend.report.success";
	public static final String BROADCAST_BLACKFRIEND_REPORT_FAIL = "com.selbebex.kelu.blackfriend.report.fail";
	public static final String BROADCAST_BLACKFRIEND_REPORT_TIMEOUT = "com.selbebex.kelu.blackfriend.report.timeout";
	public static final String BROADCAST_DELFRIEND_SUCCEED = "com.selbebex.kelu.delfriend.success";
	public static final String BROADCAST_DELFRIEND_FAIL = "com.selbebex.kelu.delfriend.fail";
	public static final String BROADCAST_DELFRIEND_TIMEOUT = "com.selbebex.kelu.delfriend.timeout";
	public static final String BROADCAST_RECOVER_FRIEND_TIMEOUT = "com.selbebex.kelu.recover.friend.timeout";
	public static final String BROADCAST_RECOVER_FRIEND_SUCCEED = "com.selbebex.kelu.recover.friend.success";
	public static final String BROADCAST_RECOVER_FRIEND_FAIL = "com.selbebex.kelu.recover.friend.fail";
	
	public static final String BROADCAST_GET_USER_FRIEND_LIST_SUCCEED = "com.selbebex.kelu.get.user.friend.list.success";
	public static final String BROADCAST_NEW_FRIEND = "com.selbebex.kelu.new.friend";
	public static final String BROADCAST_GET_USER_FRIEND_LIST_FAIL = "com.selbebex.kelu.get.user.friend.list.fail";
	/**
	 * Broadcast groups mostly come in SUCCEED / FAIL / TIME_OUT triples, so a UI waiting on one
	 * request should normally filter for all three outcomes of that request.
	 */
	public static final String BROADCAST_GET_USER_FRIEND_LIST_TIME_OUT = "com.selbebex.kelu.get.user.friend.list.time.out";
	public static final String BROADCAST_USER_FRIEND_EXIST_SUCCEED = "com.selbebex.kelu.user.friend.exist.success";
	public static final String BROADCAST_ZONE_NAME_DUPLICATED = "com.selbebex.kelu.zone.name.duplicated";
	public static final String BROADCAST_ZONE_NAME_NOT_EXIST = "com.selbebex.kelu.zone.name.not.exist";
	public static final String BROADCAST_ZONE_NAME_CHECKED_FAILED = "com.selbebex.kelu.zone.name.checked.failed";
    
	public static final String BROADCAST_MODIFY_HOME_PAGE_PERMISSION_FAILED = "com.selbebex.kelu.modify.home.page.permission.failed";
	public static final String BROADCAST_MODIFY_HOME_PAGE_PERMISSION_SUCCEED = "com.selbebex.kelu.modify.home.page.permission.succeed";
	public static final String BROADCAST_MODIFY_HOME_PAGE_PERMISSION_TIMEOUT = "com.selbebex.kelu.modify.home.page.permission.timeout";
	
	public static final String BROADCAST_REPORT_USER_SUCCEED = "com.selbebex.kelu.report.user.success";
	public static final String BROADCAST_BLOCK_REPORT_SUCCEED = "com.selbebex.kelu.block.report.success";
	public static final String BROADCAST_BLOCK_REPORT_FAIL = "com.selbebex.kelu.block.report.fail";
	public static final String BROADCAST_BLOCK_REPORT_TIMEOUT = "com.selbebex.kelu.block.report.timeout";
	public static final String BROADCAST_APPLY_ORGANIZATION_SUCCEED = "com.selbebex.kelu.apply.organization.succeed";
	public static final String BROADCAST_APPLY_ORGANIZATION_FAIL = "com.selbebex.kelu.apply.organization.fail";
	/**
	 * The three ORGANIZATION_POST actions below (sticky, up/down, del) share the
	 * "organization.post.reply" prefix with the reply broadcasts, so filters must list each full
	 * string rather than relying on the prefix.
	 */
	public static final String BROADCAST_ORGANIZATION_POST_STICKY = "com.selbebex.kelu.organization.post.reply.sticky";//官配帖子置顶操作
	public static final String BROADCAST_ORGANIZATION_POST_UP_DOWN = "com.selbebex.kelu.organization.post.reply.up.down";//官配帖子可见与不可见操作
	public static final String BROADCAST_ORGANIZATION_POST_DEL = "com.selbebex.kelu.organization.post.reply.del";//官配管理员删帖操作
	public static final String BROADCAST_ORGANIZATION_POST_REPLY_SUCCEED = "com.selbebex.kelu.organization.post.reply.succeed";
	public static final String BROADCAST_ORGANIZATION_POST_REPLY_FAILED = "com.selbebex.kelu.organization.post.reply.failed";
	public static final String BROADCAST_ORGANIZATION_POST_REPLY_COUNT = "com.selbebex.kelu.organization.post.reply.count";
	public static final String BROADCAST_ORGANIZATION_POST_HAS_DEL = "com.selbebex.kelu.organization.post.has.del";
	public static final String BROADCAST_INVITE_FRIEND_INTO_ORGANIZATION_SUCCEED = "com.selbebex.kelu.invite.friend.into.organization.succeed";
	public static final String BROADCAST_INVITE_FRIEND_INTO_ORGANIZATION_FAILED = "com.selbebex.kelu.invite.friend.into.organization.failed";
	public static final String BROADCAST_CHECK_FRIEND_NEW_POST_SUCCEED = "com.selbebex.kelu.check.friend.new.post.success";
	public static final String BROADCAST_CLEAR_FRIEND_NEW_POST = "com.selbebex.kelu.clear.friend.new.post";
	public static final String BROADCAST_FOOTPRINT_COMMENT_COUNT_REFRESH = "com.selbebex.kelu.footprint.comment.count.refresh";
	public static final String BROADCAST_CHECK_IN_ORGANIZATION_SUCCEED = "com.selbebex.kelu.check.in.organization.succeed";
	public static final String BROADCAST_CHECK_OUT_ORGANIZATION_SUCCEED = "com.selbebex.kelu.check.out.organization.succeed";
	public static final String BROADCAST_ENTER_ZONE_SUCCEED = "com.selbebex.kelu.enter.zone.success";
	public static final String BROADCAST_ENTER_ZONE_FAILED = "com.selbebex.kelu.enter.zone.failed";
	public static final String BROADCAST_ENTER_ZONE_TIME_OUT = "com.selbebex.kelu.enter.zone.time.out";
	public static final String BROADCAST_CHECK_MY_ORG_NEW_FEED_SUCCEED = "com.selbebex.kelu.check.my.org.new.feed.success";
	public static final String BROADCAST_CHECK_ORGANIZATION_NEW_FOOTPRINT_SUCCEED = "com.selbebex.kelu.check.organization.new.footprint.succeed";
	public static final String BROADCAST_CHECK_ORGANIZATION_NEW_FOOTPRINT_FAILED = "com.selbebex.kelu.check.organization.new.footprint.failed";
	
	public static final String BROADCAST_LOGOUT_SUCCEED = "com.selbebex.kelu.logout.succeed";
	
	public static final String BROADCAST_UPLOAD_FILE_SOURCE_IM_PROGRESS = "com.selbebex.kelu.upload.file.source.im.progress";
	public static final String BROADCAST_IM_BLOCK_FAIL = "com.selbebex.kelu.im.block.fail";
	public static final String BROADCAST_IM_UNBLOCK_SUCCEED = "com.selbebex.kelu.im.unblock.succeed";
	public static final String BROADCAST_IM_UNBLOCK_FAIL = "com.selbebex.kelu.im.unblock.fail";
	public static final String BROADCAST_IM_BLOCK_SUCCEED = "com.selbebex.kelu.im.block.succeed";
	public static final String BROADCAST_IM_BLOCK_TIMEOUT = "com.selbebex.kelu.im.block.timeout";
	public static final String BROADCAST_IM_UNBLOCK_TIMEOUT = "com.selbebex.kelu.im.unblock.timeout";
	public static final String BROADCAST_IM_GET_BLOCKED_LIST_SUCCEED = "com.selbebex.kelu.im.get.bloced.list.succeed";
	public static final String BROADCAST_IM_SEND_VIDEO = "com.selbebex.kelu.im.send.video";
	public static final String BROADCAST_IM_DELETE_SUCCEED = "com.selbebex.kelu.im.delete.succeed";
	
	public static final String BROADCAST_APPLICATION_QUIT = "com.selbebex.kelu.application.quit";
	public static final String BROADCAST_IM_RECEIVED_NEW_NOTICES = "com.selbebex.kelu.im.received.notices";
	
	public static final String BROADCAST_MODIFY_HOME_PAGE_PERMISSION_DETAIL_SUCCEED = "com.selbebex.kelu.modify.home.page.permission.detail.succeed";
	public static final String BROADCAST_MODIFY_HOME_PAGE_PERMISSION_DETAIL_FAILED = "com.selbebex.kelu.modify.home.page.permission.detail.failed";
	public static final String BROADCAST_MODIFY_HOME_PAGE_PERMISSION_DETAIL_TIMEOUT = "com.selbebex.kelu.modify.home.page.permission.detail.timeout";
	
	/**
	 * Unlike the other actions, these four values carry no package-style prefix, so the value is
	 * identical to the identifier and a receiver must use exactly that bare name.
	 */
	public static final String BROADCAST_MUSIC_PLAY_START = "BROADCAST_MUSIC_PLAY_START";
	public static final String BROADCAST_MUSIC_PLAY_REFRESH = "BROADCAST_MUSIC_PLAY_REFRESH";
	public static final String BROADCAST_MUSIC_PLAY_COMPLETE = "BROADCAST_MUSIC_PLAY_COMPLETE";
	public static final String BROADCAST_VIDEO_UPLOAD_CANCEL = "BROADCAST_VIDEO_UPLOAD_CANCEL";
	
	/**
	 * Bundle key that onStartCommand reads with getInt to pick a command. The ACT_ codes below are
	 * that key's values; the numbering has gaps, and any value without a matching switch case
	 * reaches default and does nothing.
	 */
	public static final String ACTION = "ACTION";
	/**
	 * Code 0 is also what Bundle.getInt returns for a missing key, which is why onStartCommand
	 * checks containsKey(ACTION) before switching; this case is therefore only taken when a caller
	 * puts 0 on purpose.
	 */
	public static final int ACT_BOOT_SERVICE = 0;
	public static final int ACT_START_APP = 1;
	public static final int ACT_QUIT_APP = 2;
	public static final int ACT_IM_SEND = 3;
	public static final int ACT_FOOTPRINT_POST = 4;
	public static final int ACT_EXPLORE_NEWLAND = 5;
	public static final int ACT_QUERY_USER = 6;
	public static final int ACT_CLEAR_CACHE = 7;
	/**
	 * ACT_FOOTPRINT_POST and ACT_FOOTPRINT_REPLACE both call postFootprintAll, differing only in
	 * the boolean passed (false for post, true for replace).
	 */
	public static final int ACT_FOOTPRINT_REPLACE = 9;
	public static final int ACT_FOOTPRINT_REPLY = 10;
	public static final int ACT_LOGOUT = 11;
	public static final int ACT_NAME_ZONE = 12;
	public static final int ACT_ENTER_ZONE = 14;
	public static final int ACT_FOOTPRINT_SPECIFY_QUERY = 15;
	public static final int ACT_ADD_FRIEND = 16;
	public static final int ACT_FOOTPRINT_LIKE = 17;
	public static final int ACT_INVITE_FRIEND_DOLIKE = 18;
	public static final int ACT_UPLOAD_FILE = 19;
	public static final int ACT_SET_USER_AVATAR = 20;
	public static final int ACT_GET_ADD_FRIEND_REQUEST_NOTICE = 21;
	public static final int ACT_GET_ACCEPT_FRIEND_RESULT_NOTICE = 22;
	public static final int ACT_IM_GET = 23;
	public static final int ACT_QUERY_ZONE_BY_LOCATION = 24;
	public static final int ACT_CHECK_FRIEND_NEW_POST = 25;
	public static final int ACT_DELFRIEND_REPORT = 27;
	public static final int ACT_BLOCK_REPORT = 28;
	public static final int ACT_RENAME_ZONE = 33;
	public static final int ACT_DOWNLOAD_NOTICE = 34;
	public static final int ACT_CHECK_NOTICE_NEW = 38;
	public static final int ACT_MODIFY_HOME_PAGE_PERMISSION = 39;
	public static final int ACT_MODIFY_HOME_PAGE_PERMISSION_DETAIL = 40;
	public static final int ACT_GET_ZONEUSERINFO = 41;
	public static final int ACT_PUSH_GETUI_CLIENTID = 42;
	public static final int ACT_NOTIFY_IM_RECEIVED = 43;
	public static final int ACT_APPLY_ORGANIZATION = 44;
	public static final int ACT_IM_SEND_STICKER_GIF = 45;
	public static final int ACT_ORGANIZATION_POST_REPLY = 46;
	public static final int ACT_INVITE_FRIEND_INTO_ORG = 47;
	public static final int ACT_CHECK_MY_ORG_NEW_FEED = 48;
	public static final int ACT_UPLOAD_IMAGE = 49;
	public static final int ACT_UPLOAD_VOICE = 50;
	public static final int ACT_UPLOAD_VIDEO = 51;

	/**
	 * From here on, the constants are mostly Bundle and Intent extra keys. The helpers read them
	 * from the Bundle that onStartCommand forwards, and broadcasts use them for their payloads, so
	 * a key must be spelled identically on both sides.
	 */
	public static final String UID = "UID";
	
	public static final String HAS_DOLIKE_LIST = "HAS_DOLIKE_LIST";
	public static final String HAS_NEW = "HAS_NEW";
	public static final String ZONE_ID = "ZONE_ID";
	public static final String FOOTPRINT_ID = "FOOT_PRINT_ID";
	public static final String QUERY_UID = "QUERY_UID";
	public static final String QUERY_UID_LIST  = "QUERY_UID_LIST";
	public static final String ISNAMED = "ISNAMED";
	public static final String ZONE_X  = "ZONE_X";
	public static final String ZONE_Y = "ZONE_Y";
	public static final String ZONE_LIST = "ZONE_LIST";
	public static final String ADVICE_ZONE_NAME= "ADVICE_ZONE_NAME";
	public static final String ADVICE_ZONE_DESC = "ADVICE_ZONE_DESC";
	public static final String ZONE_NEW_NAME= "ZONE_NEW_NAME";
	public static final String ZONE_NEW_DESCRIBE = "ZONE_NEW_DESCRIBE";
	public static final String FOOTPRINT_TEXT = "FOOTPRINT_TEXT";
	public static final String FILE_SUFFIX = "FILE_SUFFIX";
	public static final String ADVICE_ZONE_COVER_URL= "ADVICE_ZONE_COVER_URL";
	public static final String UPLOAD_FILE_PATH = "UPLOAD_FILE_PATH";
	public static final String UPLOAD_FILE_TYPE = "UPLOAD_FILE_TYPE";
	public static final String UPLOAD_FILE_SOURCE_ID = "UPLOAD_FILE_SOURCE_ID";
	public static final String UPLOAD_VIDEO_IMAGEID = "UPLOAD_VIDEO_IMAGEID";
	public static final String FILE_ID  = "FILE_ID";
	public static final String UPLOAD_FILE_PROGRESS = "UPLOAD_FILE_PROGRESS";
	public static final String RE_LOCATE = "RE_LOCATE";
	public static final String UPDATE_ZONE_VISIT_TIME = "UPDATE_ZONE_VISIT_TIME";
	public static final String ERROR_MSG = "ERROR_MSG";
	public static final String ERROR_CODE = "ERROR_CODE";
	/**
	 * Despite sitting among the extra keys, this is a broadcast action string like the BROADCAST_
	 * group above.
	 */
	public static final String BROADCAST_FINISH_FOOTPRINT_LOADING = "com.selbebex.kelu.finish.footprint.loading";
	public static final String FOOTPRINT_IS_DETAIL = "FOOTPRINT_IS_DETAIL";
	public static final String IS_PARENT = "IS_PARENT";
	public static final String FOOTPRINT_POST_ACTIVITY = "FOOTPRINT_POST_ACTIVITY";
    public static final String ZONE = "ZONE";
    public static final String FOOTPRINT_BO = "FOOTPRINT_BO";
    public static final String LIKED_FOOTPRINT_BO = "LIKED_FOOTPRINT_BO";
    /**
     * Action used both to request a restart in onDestroy and to recognise that request in
     * onStartCommand; the two places must keep using the same constant.
     */
    public static final String REMIND_ACTION = "COM.ISTUDY.REMIND_SERVICE";
    public static final String SELF_ID = "SELF_ID";
    public static final String ZONE_COUNT_IN_CITY = "ZONE_COUNT_IN_CITY";
    public static final String FOOTPRINT_REPLY_COMMENT_ID = "FOOT_PRINT_REPLY_COMMENT_ID";
    public static final String FOOTPRINT_REPLY_COMMENT_TOUID = "FOOTPRINT_REPLY_COMMENT_TOUID";
    public static final String FOOTPRINT_REPLY_COMMENT_TYPE = "FOOTPRINT_REPLY_COMMENT_TYPE";
    public static final String  FOOTPRINT_REPLY_COMMENT_CONTNENT= "FOOTPRINT_REPLY_COMMENT_CONTNENT";
    public static final String FOOTPRINT_LIKE_SOURCE = "FOOTPRINT_LIKE_SOURCE";
    public static final String PEER_ID_LIST = "PEER_ID_LIST";
    public static final String SN = "SN";
    /**
     * This value is "maxID" in mixed case, unlike its neighbours, so code that builds the key by
     * hand instead of through MAX_ID will miss it.
     */
    public static final String MAX_ID = "maxID";
    public static final String RETURN_MAX_ID = "RETURN_MAX_ID";
    public static final String FOOTPRINT_MAX_MSG_ID  = "FOOTPRINT_MAX_MSG_ID";
    public static final String PEER_ID = "PEER_ID";
    public static final String NETWORK_LAYOUT_STATE = "NETWORK_LAYOUT_STATE";
    public static final String MESSAGE_LIKE_USERS = "MESSAGE_LIKE_USERS";
    public static final String LIKE_USERS_COUNT = "LIKE_USERS_COUNT";
    public static final String FOOTPRINT_ID_LIST = "FOOTPRINT_ID_LIST";
    public static final String DRIFITING_LESSID = "DRIFITING_LESSID";
    public static final String MAX_FRIEND_ROOTMSG_ID = "MAX_FRIEND_ROOTMSG_ID";
    public static final String FOOTPRINT_ROOTMSG_FLOAT_DISTANCE = "FOOTPRINT_ROOTMSG_FLOAT_DISTANCE";
    public static final String FOOTPRINT_ROOTMSG_ID = "FOOT_PRINT_ROOTMSG_ID";
    public static final String INVITED_FRIEND_ID_LIST = "INVITED_FRIEND_ID_LIST";
    public static final String USER_FRIEND_ID_LIST = "USER_FRIEND_ID_LIST";
    public static final String IS_END = "IS_END";
    public static final String USER_FRIEND_ISEND = "USER_FRIEND_ISEND";
    public static final String HOME_PAGE_PERMISSION = "HOME_PAGE_PERMISSION";
    public static final String USER_RELATIONSHIP = "USER_RELATIONSHIP";
    public static final String BLACK_DEL_UID = "BLACK_DEL_UID";
    public static final String USER_FRIEND_ID = "USER_FRIEND_ID";
    public static final String USER_FRIEND_COUNT = "USER_FRIEND_COUNT";
    public static final String USER_FRIEND_EXCLUDING_ID_LIST = "USER_FRIEND_EXCLUDING_ID_LIST";
    public static final String USER_FRIEND_ISFRIEND = "USER_FRIEND_ISFRIEND";
    public static final String BLOCKED_ID_LIST = "BLOCKED_ID_LIST";
    public static final String BLOCKED_LIST_ISEND = "BLOCKED_LIST_ISEND";
    public static final String BLOCKED_COUNT = "BLOCKED_COUNT";
    public static final String REASON = "REASON";
    public static final String HOME_PAGE_PERMISSION_DETAIL_ACTION = "HOME_PAGE_PERMISSION_DETAIL_ACTION";
    public static final String HOME_PAGE_PERMISSION_DETAIL_TYPE = "HOME_PAGE_PERMISSION_DETAIL_TYPE";
    public static final String ORGANIZATION_NAME = "ORGANIZATION_NAME";
    public static final String ORGANIZATION_ID = "ORGANIZATION_ID";
    public static final String ORGANIZATION_TYPE = "ORGANIZATION_TYPE";
    public static final String ORGANIZATION_DESC = "ORGANIZATION_DESC";
    public static final String FOOTPRINT_REPLACED_LIST = "FOOTPRINT_REPLACED_LIST";
    public static final String NAME_ZONE_ERROR_TYPE = "NAME_ZONE_ERROR_TYPE";
    public static final String IS_UPLOAD_LOCATION_LOG = "IS_UPLOAD_LOCATION_LOG";
    public static final String FOOTPRINT_REFRESH = "FOOTPRINT_REFRESH";
    public static final String IS_UPLOAD_AVATAR = "IS_UPLOAD_AVATAR";
    public static final String NOTICE_COUNT = "NOTICE_COUNT";
    public static final String FOOTPRINT_COUNT = "FOOTPRINT_COUNT";
    public static final String FOOTPRINT_REPLY_COMMENT_COUNT = "FOOTPRINT_REPLY_COMMENT_COUNT";
    public static final String FOOTPRINT_COMMENT_LIMIT_COUNT = "FOOT_PRINT_COMMENT_LIMIT_COUNT";
    public static final String FOOTPRINT_REPLACE_NOTE = "FOOTPRINT_REPLACE_NOTE";
    public static final String IS_NOTICE = "IS_NOTICE";
    /**
     * The value of this key is spelled differently from the identifier; always refer to it through
     * GETUI_CLIENTID so that sender and reader agree.
     */
    public static final String GETUI_CLIENTID = "GEITUI_CLIENTID";
    public static final String NOTICE_ID = "NOTICE_ID";
    public static final String IM_IS_REPOST = "IM_IS_REPOST";
    public static final String ACCEPT = "ACCEPT";
    public static final String IM_SMS_ID_LIST = "IM_SMS_ID_LIST";
    public static final String IM_ITEM_ID = "IM_ITEM_ID";
    public static final String UPLOAD_VOICE_FILE_TIME_LENGTH = "UPLOAD_VOICE_FILE_TIME_LENGTH";

	/**
	 * Set in onCreate from getApplication(); every command handler and helper relies on it, so it
	 * is null only before onCreate runs.
	 */
	MainApplication application;
	/**
	 * Helpers created in onCreate with this service as argument; the three private ones are
	 * exposed through getters, while the package-private ones are reachable directly by
	 * same-package code.
	 */
	private UploadManager httpFileManager;
	FootprintManager footprintManager;
	private SessionController httpConnectionManager;
	private ZoneManager httpZoneManager;
	HttpUserManager userManager;
	ImMessageManager messageManager;
	NoticeManager noticeManager;
	OrganizationRequests organizationManager;
	/**
	 * Stays null until registerMessageReceiver runs, which is why onDestroy checks it before
	 * unregistering.
	 */
	private BroadcastReceiver messageReceiver;

	/**
	 * Receiver for system events such as screen, power and time ticks; registered in
	 * regiestTriggerReceiver and released in unregisterTriggerReceiver.
	 */
	private TriggerReceiver triggerReceiver = null;// 触发器
	
	/**
	 * Created while the service object is constructed, which Android does on the main thread, so
	 * the no-argument Handler binds to the main Looper and every task posted in downloadNotice
	 * runs there.
	 */
	Handler handler = new Handler();

	// This kind of objects can be directly accessed by activities
	private ServiceBinder binder = new ServiceBinder();

	/**
	 * Used by activities
	 * 
	 */
	public class ServiceBinder extends Binder {
		/**
		 * Returns the enclosing service instance itself, so a bound activity calls its public
		 * methods directly; this works only for clients in the same process, because the binder is
		 * a plain local Binder.
		 */
		public KeluService getService() {
			return KeluService.this;
		}
	}

	/**
	 * These getters return null if called before onCreate has assigned the fields.
	 */
	public SessionController getHttpConnectionManager() {
		return httpConnectionManager;
	}

	public UploadManager getHttpFileManager() {
		return httpFileManager;
	}

	public ZoneManager getHttpZoneManager() {
		return httpZoneManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v("KeluService", "onBind");
		// The same binder object is handed out for every bind Intent, so all clients share one
		// service instance.
		return binder;
	}

	/**
	 * Asks ActivityManager for at most one running task and returns the top activity of the first
	 * entry, or null when the call returns no list.
	 */
	ComponentName getTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am
				.getRunningTasks(1);
		ComponentName topActivity = null;
		if (runningTasks != null) {
			topActivity = runningTasks.get(0).topActivity;
		}
		return topActivity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("KeluService", "onCreate");

		// The cast requires the manifest's application class to be MainApplication; setService
		// then lets application-level code reach this instance.
		application = (MainApplication) KeluService.this.getApplication();
		application.setService(this);

		// The trigger receiver and the alarm are set up before any helper exists; neither touches
		// the helper fields in the code shown.
		regiestTriggerReceiver();
		
		// Each creation re-schedules the alarm, so a restarted service replaces rather than adds
		// to the hourly ACT_START_APP trigger.
		alarmStartServer();
		
		httpZoneManager = new ZoneManager(this);
		footprintManager = new FootprintManager(this);
		httpFileManager = new UploadManager(this);
		messageManager = new ImMessageManager(this);
		userManager = new HttpUserManager(this);
		noticeManager = new NoticeManager(this);
		httpConnectionManager = new SessionController(this);
		organizationManager = new OrganizationRequests(this);

		// Registered only after all eight helpers are built, so any helper field the receiver
		// reaches through this service is already non-null when its first event arrives.
		registerMessageReceiver();

		// Runs once per upgrade. For example, with a saved old version of 5 and an installed code
		// of 6, it clears the need-update flag and saves 6; on the next creation 6 > 6 is false,
		// so nothing happens. BROADCAST_APK_UPDATE is in the filter registered just above, so this
		// service's own receiver also gets it.
		if (application.getApkVersionCode() > application.getOldVersion()) {
			application.saveNeedUpdateState(false);
			application.saveOldVersion(application.getApkVersionCode());
			if (LoginUtils.isAutoLogin(application)) {
				Intent i = new Intent();
				i.setAction(KeluService.BROADCAST_APK_UPDATE);
				sendBroadcast(i);
			}
		}

	}

	/**
	 * Collects the actions handled by ServiceEventReceiver. Besides the app's own broadcasts, it
	 * includes the system connectivity change and one literal action string that is not among the
	 * constants, so that string must match its sender character for character.
	 */
	private void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_IM_RECEIVED_NEW_MSG);
		filter.addAction("com.selbebex.kelu.friend.request.notice.insert");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(BROADCAST_LOGIN_SUCCEED);
		filter.addAction(BROADCAST_APK_UPDATE);
		filter.addAction(BROADCAST_GET_USER_FRIEND_LIST_SUCCEED);
		filter.addAction(BROADCAST_IM_GET_BLOCKED_LIST_SUCCEED);
		messageReceiver = new ServiceEventReceiver(this);
		registerReceiver(messageReceiver, filter);
	}

	@Override
	public void onDestroy() {
		Log.v("KeluService", "onDestroy");
		// Before tearing down, the service asks to be started again with REMIND_ACTION. setPackage
		// limits the implicit Intent to this app, which recent Android versions require for
		// starting a service. onStartCommand then converts the request into ACT_START_APP.
		Intent remindIntent = new Intent();
		remindIntent.setAction(KeluService.REMIND_ACTION);
		remindIntent.setPackage(getPackageName());
		startService(remindIntent);
		
		// Each helper gets its own shutdown call; note that FootprintManager's method is spelled
		// onDestory, and renaming one side without the other will not compile.
		httpZoneManager.onDestroy();
		footprintManager.onDestory();
		messageManager.onDestroy();
		userManager.onDestroy();
		noticeManager.onDestroy();
		httpConnectionManager.onDestroy();
		organizationManager.onDestroy();

		// Receivers registered with registerReceiver must be unregistered before the service dies,
		// or Android reports a leaked receiver; the null check covers a destroy that happens
		// before registration.
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		
		unregisterTriggerReceiver();
		
        // Passing null drops every pending Runnable and message, so delayed tasks from
        // downloadNotice cannot fire against helpers that have already been shut down.
        handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		Log.v("KeluService", "onRebind");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.v("KeluService", "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("KeluService", "onStartCommand");

		// The system passes a null Intent when it recreates a START_STICKY service after killing
		// it; there is no command to run, but returning START_STICKY keeps the restart behaviour.
		if (intent == null) {
			return START_STICKY;
		}

		Bundle b = intent.getExtras();
		String action = intent.getAction();

		// Trace of a restart: onDestroy sends REMIND_ACTION with no extras, so the new instance
		// reaches this branch, starts itself explicitly with ACTION = ACT_START_APP, and then
		// returns at the extras check below. The second call, which carries the extra, runs the
		// ACT_START_APP case.
		if (REMIND_ACTION.equals(action)) {

			Intent remindIntent = new Intent();
			remindIntent.setClass(this, KeluService.class);
			remindIntent.putExtra(ACTION, ACT_START_APP);
			startService(remindIntent);
		}

		// Without a Bundle or an ACTION key there is nothing to dispatch; the check also keeps a
		// missing key from being read as 0 (ACT_BOOT_SERVICE).
		if (b == null || !b.containsKey(ACTION)) {
			return START_STICKY;
		}

		// Do the job according to the specified action
		switch (b.getInt(ACTION)) {
		case ACT_BOOT_SERVICE:
			// Do nothing
			Log.v("KeluService", "action=ACT_BOOT_SERVICE");
			break;
		// Fired by the hourly alarm as well as by restarts, so the storage toasts below can
		// reappear every hour while the condition holds. The threshold of 50 is compared with
		// whatever unit getSDFreeSize returns.
		case ACT_START_APP:
			Log.v("KeluService", "action=ACT_START_APP");
			application.setService(this);
            
			if (!StorageUtils.isSDCardExist()) {
				application.showToast(R.string.sd_card_cannot_use_tip, false);
			}
			else {
				if (application.getSDFreeSize() < 50)
					application.showToast(R.string.error_no_space_left_on_device, false);
			}
			break;
		// Only broadcasts the quit action; the service itself keeps running and is not stopped
		// here.
		case ACT_QUIT_APP:
			Log.v("KeluService", "action=ACT_QUIT_APP");
			Intent i = new Intent();
			i.setAction(BROADCAST_APPLICATION_QUIT);
			sendBroadcast(i);
			break;
		case ACT_IM_SEND:
			Log.v("KeluService", "action=ACT_IM_SEND");
			messageManager.sendMessage(b);
			break;
		case ACT_FOOTPRINT_POST:
			Log.v("KeluService", "action=ACT_FOOTPRINT_POST");
			footprintManager.postFootprintAll(b, false);
			break;
		case ACT_EXPLORE_NEWLAND:
			Log.v("KeluService", "action=ACT_EXPLORE_NEWLAND");
			httpZoneManager.exploreNewLand(b);
			break;
		case ACT_QUERY_USER:
			Log.v("KeluService", "action=ACT_QUERY_USER");
			userManager.queryUser(b);
			break;
		case ACT_CLEAR_CACHE:
			Log.v("KeluService", "action=ACT_CLEAR_CACHE");
			clearCache(b);
			break;
		case ACT_FOOTPRINT_REPLACE:
			Log.v("KeluService", "action=ACT_FOOTPRINT_REPLACE");
			footprintManager.postFootprintAll(b, true);
			break;
		case ACT_FOOTPRINT_REPLY:
			Log.v("KeluService", "action=ACT_FOOTPRINT_REPLY");
			footprintManager.replyFootprint(b);
			break;
		// getUid() is read after logout(b) returns, so the saved notice state follows whatever uid
		// the application reports at that moment.
		case ACT_LOGOUT:
			Log.v("KeluService", "action=ACT_LOGOUT");
			httpConnectionManager.logout(b);
			application.saveLastNotice(application.getUid(), false);
			break;
		case ACT_NAME_ZONE:
			Log.v("KeluService", "action=ACT_NAME_ZONE");
			httpZoneManager.setNewLandName(b);
			break;
		case ACT_ENTER_ZONE:
			Log.v("KeluService", "action=ACT_ENTER_ZONE");
			httpZoneManager.enterZone(b);
			break;
		case ACT_ADD_FRIEND:
			Log.v("KeluService", "action=ACT_ADD_FRIEND");
			messageManager.addFriendRequest(b);
			break;
		case ACT_FOOTPRINT_LIKE:
			Log.v("KeluService", "action=ACT_FOOTPRINT_LIKE");
			footprintManager.likeFootprint(b);
			break;
		case ACT_INVITE_FRIEND_DOLIKE:
			Log.v("KeluService", "action=ACT_INVITE_FRIEND_DOLIKE");
			footprintManager.inviteFriendDoLike(b);
			break;
		case ACT_SET_USER_AVATAR:
			Log.v("KeluService", "action=ACT_SET_USER_AVATAR");
			userManager.setUserAvatar(b);
			break;
		// The two notice fetches and ACT_CHECK_NOTICE_NEW take no Bundle; the helper reads
		// whatever it needs on its own.
		case ACT_GET_ADD_FRIEND_REQUEST_NOTICE:
			
			Log.v("KeluService", "action=ACT_GET_ADD_FRIEND_REQUEST_NOTICE");
			noticeManager.getAddFriendRequestNotice();
			break;
		case ACT_GET_ACCEPT_FRIEND_RESULT_NOTICE:
			Log.v("KeluService", "action=ACT_GET_ACCEPT_FRIEND_RESULT_NOTICE");
			noticeManager.getAcceptFriendResultNotice();
			break;
		case ACT_IM_GET:
			Log.v("KeluService", "action=ACT_IM_GET");
			messageManager.getMessages(b);
			break;
		// Cases from here down mostly skip the action log line; add one if a command needs to be
		// traceable in logcat.
		case ACT_QUERY_ZONE_BY_LOCATION:
			httpZoneManager.queryZoneByLocation(b);
			break;
		case ACT_CHECK_FRIEND_NEW_POST:
			footprintManager.checkFriendNewPost(b);
			break;
		case ACT_DELFRIEND_REPORT:
			userManager.delFriendAndReport(b);
			break;
		case ACT_BLOCK_REPORT:
			userManager.blockAndReport(b);
			break;
		case ACT_RENAME_ZONE:
			Log.v("KeluService", "action=ACT_RENAME_ZONE");
			httpZoneManager.renameZone(b);
			break;
		// Runs on the thread that delivers onStartCommand, the main thread; downloadNotice only
		// posts delayed tasks, so it returns at once.
		case ACT_DOWNLOAD_NOTICE:
			downloadNotice();
			break;
		case ACT_CHECK_NOTICE_NEW:
			noticeManager.checkNewNotice();
			break;
		case ACT_MODIFY_HOME_PAGE_PERMISSION:
			Log.v("KeluService", "action=ACT_MODIFY_HOME_PAGE_PERMISSION");
			userManager.modifyHomePagePermission(b);
			break;
		case ACT_MODIFY_HOME_PAGE_PERMISSION_DETAIL:
			Log.v("KeluService", "action=ACT_MODIFY_HOME_PAGE_PERMISSION_DETAIL");
			userManager.modifyHomePagePermissionDetail(b);
			break;
		// Unlike the other cases, this goes through a static method and passes the application
		// instead of calling one of the service's helpers.
		case ACT_GET_ZONEUSERINFO:
			ZoneMsgService.getZoneMsgInfo(application);
			break;
		case ACT_PUSH_GETUI_CLIENTID:
			userManager.pushGetuiClientID();
			break;
		case ACT_NOTIFY_IM_RECEIVED:
			messageManager.notifyMessagesReceived(b);
			break;
		case ACT_APPLY_ORGANIZATION:
			organizationManager.applyOrganization(b);
			break;
		case ACT_IM_SEND_STICKER_GIF:
			messageManager.sendStickerGif(b);
			break;
		case ACT_ORGANIZATION_POST_REPLY:
			organizationManager.replyOrganizationPost(b);
			break;
		case ACT_INVITE_FRIEND_INTO_ORG:
			organizationManager.inviteFriendIntoOrg(b);
			break;
		case ACT_CHECK_MY_ORG_NEW_FEED:
			organizationManager.checkMyOrgNewFeed();
			break;
		case ACT_UPLOAD_IMAGE:
			httpFileManager.uploadImage(b);
			break;
		case ACT_UPLOAD_VOICE:
			httpFileManager.uploadVoice(b);
			break;
		case ACT_UPLOAD_VIDEO:
			httpFileManager.uploadVideo(b);
			break;
		default:
			break;
		}

		// Every path returns START_STICKY, so after the process is killed, Android recreates the
		// service and calls onStartCommand with a null Intent.
		return START_STICKY;
	}

	/**
	 * 开启定时器
	 */
	public void alarmStartServer() {
		// The first trigger is the current time, so the alarm fires at once and then every
		// 1000*60*60 = 3,600,000 ms (one hour). RTC_WAKEUP wakes the device for each delivery.
		// Because the PendingIntent has the same request code (0) and an equal Intent each time, a
		// later call replaces the existing alarm instead of adding another.
		Calendar c=Calendar.getInstance();
		Intent intent = new Intent(this, KeluService.class);
		intent.putExtra(ACTION, ACT_START_APP);
		PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE); 
		am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), 1000 * 60*60, pi);
	}
	
	/**
	 * 清理缓存
	 */
	private void clearCache(Bundle b) {
		// The task runs on the application's shared thread pool, off the main thread, and is given
		// this service as its context.
		ClearCacheBroadcastTask task = new ClearCacheBroadcastTask(this);
		MainApplication.getThreadPool().excute(task);
	}

	/**
	 * synchronized makes the isDownloadNotice check-and-set atomic across threads. Every call
	 * posts the notice, friend-post and org-feed checks at 1000, 2000 and 3000 ms. Only the first
	 * call, while the flag is unset, also posts the friend-list task at 1200 ms and the
	 * friend-request task at 5000 ms. On that first call, the run order is therefore 1000, 1200,
	 * 2000, 3000, 5000 ms.
	 */
	public synchronized void downloadNotice() {
        handler.postDelayed(new NoticeCheckTask(this), 1000);
        handler.postDelayed(new FriendPostCheckTask(this), 2000);
        handler.postDelayed(new OrgFeedCheckTask(this), 3000);
        if (!application.isDownloadNotice()) {
        	// The flag is set before the two one-time tasks are posted, so a second call arriving
        	// during the delays does not queue them again.
        	application.setIsDownloadNotice(true);
        	application.saveDownloadNoticeTime(System.currentTimeMillis());
        	handler.postDelayed(new FriendRequestNoticeTask(this), 5000);
        	handler.postDelayed(new BlockedAndFriendListTask(this), 1200);
        }
	}
	
/**
 * ================================= 注册广播 挂起恢复 程序关闭唤醒服务===========================	
 * 
 * 
 */
	public void regiestTriggerReceiver() {
        // Screen on/off and time-tick broadcasts are delivered only to receivers registered in
        // code, not in the manifest, so these events reach the app only while this service is
        // alive; time tick arrives once a minute. setPriority only affects ordered broadcasts.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction("android.intent.action.ACTION_BATTERY_LOW");
        filter.addAction("android.intent.action.ACTION_BATTERY_OKAY");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        triggerReceiver = new TriggerReceiver();
        registerReceiver(triggerReceiver, filter);
    }
	
	public void unregisterTriggerReceiver() {
		// The guard skips unregistering when registration never happened.
		if (triggerReceiver != null) {
			unregisterReceiver(triggerReceiver);
		}
	}

}
