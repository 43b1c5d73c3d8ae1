/*
 * Serves as the app's process-wide hub. When the main process starts, it sets up image loading,
 * the video recorder, server URLs, a background init thread and a delayed database maintenance
 * timer, and it publishes itself through the static app field. Most of its methods are thin
 * getters and setters over many small SharedPreferences files, each written at once with commit().
 * These files hold account data, one-time tips, timestamps, the current zone and per-organization
 * feed counters. Next to them sit in-memory state (lock-guarded id counters, a long-keyed object
 * map, UI flags and the bound KeluService) and static lazy accessors for one shared HTTP client,
 * thread pool and greenDAO session.
 */
package com.selbebex.kelu.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.selbebex.kelu.bean.ActivityCounter;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.dao.DaoMaster;
import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.http.HttpExecutor;
import com.selbebex.kelu.service.footprint.UploadManager;
import com.selbebex.kelu.service.footprint.ZoneManager;
import com.selbebex.kelu.util.ImagePipelineProvider;
import com.selbebex.kelu.util.LogUtils;
import com.selbebex.kelu.util.MD5Utils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.WeiboSessionStore;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.yixia.camera.demo.service.AssertService;
import com.yixia.weibo.sdk.VCamera;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.yixia.weibo.sdk.util.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.cookie.Cookie;

public class MainApplication extends Application {
	/**
	 * Static and created lazily by getThreadPool, so every caller in the process shares the same
	 * executor.
	 */
	private static HttpExecutor threadPool;
	/**
	 * Static and created lazily by getHttpClient, which also builds cookieStore; until that first
	 * call both stay null.
	 */
	private static AsyncHttpClient httpClient;
	/**
	 * Threshold for isAvailableSpace: a reading from FileUtils.showFileAvailable below 50 counts
	 * as not enough space.
	 */
	public static final int AVAILABLE_SPACE = 50;

	/**
	 * Guards sn so that concurrent getSn calls never hand out the same number; it is created in
	 * onCreate, and only in the main process.
	 */
	private ReentrantLock snLock;
	/**
	 * Next value getSn returns. It starts at 1, only grows, and lives in memory only, so it
	 * restarts at 1 in every new process.
	 */
	private long sn = 1;

	/**
	 * Guards tempFootprintId in getTempFootprintID; like snLock it exists only after onCreate has
	 * run in the main process.
	 */
	private ReentrantLock tempFootprintLock;
	/**
	 * Next temporary footprint id. It counts down from -1, so every value handed out is negative.
	 */
	private long tempFootprintId = -1;

	/**
	 * Set through setService and null until then, which makes getService, getHttpFileManager and
	 * getHttpZoneManager return null.
	 */
	private KeluService keluService;

	/**
	 * In-memory copy of SP_USER_DYNAMIC_KEY. setDynamicKey writes both the copy and the
	 * preference, and getDynamicKey overwrites the copy from the preference on every call.
	 */
	private String dynamicKey;

	/**
	 * Starts as an empty string and is replaced by refreshSessionID when a JSESSIONID cookie is
	 * found; when none is found it keeps its previous value.
	 */
	private String sessionId = "";
	/**
	 * Bound to the looper of the thread that constructs the Application, which is the main thread,
	 * so tasks posted by showToast run on the UI thread whichever thread calls it.
	 */
	private Handler uiHandler = new Handler();

	/**
	 * Id of the chat peer set through setNowChatPeerID; 0 until set, and kept in memory only.
	 */
	private int nowChatPeerId = 0;

	/**
	 * Long-keyed store used by saveObject, getObject and removeObject. It is created only in the
	 * main process, never written to disk, and holds strong references until an entry is removed.
	 */
	private Map<Long, Object> objectMap;

	/**
	 * These UI flags return to their defaults on every process start, because none of them is
	 * persisted.
	 */
	private boolean exploreLandFound = false;
	private boolean downloadNotice = false;
	private boolean homeShowing = false;
	/**
	 * Starts true and is cleared only when initVideoCamera fails, so a process that never runs
	 * initVideoCamera still reports success through isInitVCSuccesss.
	 */
	private boolean videoInitSuccess = true;

	/**
	 * Built once by getDaoSession from daoMaster and shared by all callers for the life of the
	 * process.
	 */
	private static DaoSession daoSession;
	static DaoMaster daoMaster;
	/**
	 * Set in onCreate, and only in the main process. Static helpers such as getThumbCacheDirectory
	 * and isAvailableSpace return null or false while it is null.
	 */
	public static MainApplication app;

	/**
	 * Created together with httpClient in getHttpClient. Before that call, getCookieStore returns
	 * null and refreshSessionID has nothing to read.
	 */
	private PersistentCookieStore cookieStore;

	/**
	 * Four distinct integer constants, so each named notification kind can be told apart by its
	 * id.
	 */
	public final static int NOTIFICATION_VERSION_CHECK = 1;
	public final static int NOTIFICATION_VERSION_DOWNLOAD = 2;
	public final static int NOTIFICATION_CHANNEL_MSG = 3;
	public final static int NOTIFICATION_UPLOAD_VIDEO = 4;
	/**
	 * Prefixes for the per-user notification switches. The getters and setters append "_" and the
	 * user id, so user 7's sound switch is stored under "NOTIFICATION_SETTING_SOUND_7" in the
	 * SP_NOTIFICATION_SETTING file.
	 */
	public final static String NOTIFICATION_SETTING = "NOTIFICATION_SETTING";
	public final static String NOTIFICATION_SETTING_NEW_MSG = "NOTIFICATION_SETTING";
	public final static String NOTIFICATION_SETTING_SOUND = "NOTIFICATION_SETTING_SOUND";
	public final static String NOTIFICATION_SETTING_VIBRATE = "NOTIFICATION_SETTING_VIBRATE";

	/**
	 * Each SP_ string below is a SharedPreferences file name, a key inside a file, or both, and
	 * that string is what is stored on the device. Changing a value leaves any data saved under
	 * the old string unreachable. SP_KELU names the account file that clearAllUserAccountInfo
	 * wipes as a whole.
	 */
	public final static String SP_KELU = "SP_KELU";

	public final static String SP_BANNER_HEIGHT = "SP_BANNER_HEIGHT";
	public final static String SP_BLANK_HEIGHT = "SP_BLANK_HEIGHT";
	public final static String SP_BLANK_PADDING_BOTTOM = "SP_BLANK_PADDING_BOTTOM";
	public final static String SP_BUTTONS_HEIGHT = "SP_BUTTONS_HEIGHT";
	public final static String SP_ZONE_INFO_HEIGHT = "SP_ZONE_INFO_HEIGHT";
	public final static String SP_STATUSBAR_HEIGHT = "SP_STATUSBAR_HEIGHT";
	public final static String SP_USER_UID = "SP_USER_UID";
	private final static String SP_USER_LOGIN_TYPE = "SP_USER_LOGIN_TYPE";
	private final static String SP_USER_PHONE = "SP_USER_PHONE";
	private final static String SP_USER_EMAIL = "SP_USER_EMAIL";
	private final static String SP_USER_PASSWORD = "SP_USER_PASSWORD";
	private final static String SP_USER_OPENID = "SP_USER_OPENID";
	public final static String SP_USER_DYNAMIC_KEY = "SP_USER_DYNAMIC_KEY";
	private final static String SP_HAS_PASSWORD = "SP_HAS_PASSWORD";
	private final static String SP_USER_VERSION = "SP_USER_VERSION";
	public final static String SP_USER_STICKER = "SP_USER_STICKER";
	private final static String SP_UPLOAD_USER_VERSION_TIME = "SP_UPLOAD_USER_VERSION_TIME";
	public final static String SP_FOOTPRINT_BROWSE_LAYOUT_DATA = "SP_FOOTPRINT_BROWSE_LAYOUT_DATA";
	public final static String SP_FOOTPRINT_VOTE_POST_GESTURE_TIP_IS_SHOW = "SP_FOOTPRINT_VOTE_POST_GESTURE_TIP_IS_SHOW";
	public final static String SP_NEW_VERSION_VOTE_TIP_IS_SHOW = "SP_NEW_VERSION_VOTE_TIP_IS_SHOW";
	public final static String SP_ORGANIZATION_DYNAMIC_POST_TIP_IS_SHOW = "SP_ORGANIZATION_DYNAMIC_POST_TIP_IS_SHOW";
	public final static String SP_ORGANIZATION_NOTICE_UPDATE_TIME = "SP_ORGANIZATION_NOTICE_UPDATE_TIME";
	public final static String SP_ORGANIZATION_HALL_TIP_IS_SHOW = "SP_ORGANIZATION_HALL_TIP_IS_SHOW";
	public final static String SP_USER_JOINED_VOTE = "SP_USER_JOINED_VOTE";
	public final static String SP_USER_JOINED_VOTE_NEED_COUNT = "SP_USER_JOINED_VOTE_NEED_COUNT";
	public final static String SP_USER_JOINED_VOTE_JOINED_COUNT = "SP_USER_JOINED_VOTE_JOINED_COUNT";
	public final static String SP_USER_JOINED_VOTE_HAS_QUERY = "SP_USER_JOINED_VOTE_HAS_QUERY";
	public final static String SP_NEED_UPDATE_APK = "SP_NEED_UPDATE_APK";
	/**
	 * The stored key is "SP_ZONE_ID", which differs from the constant's name; saveZone, getZone,
	 * getZoneID and setZoneMapUrl all reach it through this constant.
	 */
	private final static String SP_ZONE_INFO_ZONE_ID = "SP_ZONE_ID";
	private final static String SP_QQ_AUTHOR_INFO = "SP_QQ_AUTHOR_INFO";
	private final static String SP_QQ_ACCESS_TOKEN = "SP_QQ_ACCESS_TOKEN";
	private final static String SP_QQ_EXPIRES_IN = "SP_QQ_EXPIRES_IN";
	private final static String SP_QQ_OPENID = "SP_QQ_OPENID";

	private final static String SP_KELU_WEIBO = "SP_KELU_WEIBO";

	public final static String SP_ORG_XIAOGUANGBO = "SP_ORG_XIAOGUANGBO";
	public final static String SP_ORG_XIAOGUANGBO_ID = "SP_ORG_XIAOGUANGBO_ID";
	public final static String SP_ORG_XIAOGUANGBO_NAME = "SP_ORG_XIAOGUANGBO_NAME";
	public final static String SP_ORG_XIAOGUANGBO_AVATAR = "SP_ORG_XIAOGUANGBO_AVATAR";
	public final static String SP_ORG_XIAOGUANGBO_DESC = "SP_ORG_XIAOGUANGBO_DESC";

	public final static String SP_NOTIFICATION_SETTING = "SP_NOTIFICATION_SETTING";

	private final static String SP_MAX_FRIEND_ROOTMSG_ID = "SP_MAX_FRIEND_ROOTMSG_ID";

	public final static String SP_FRIEND_HAS_NEW_POST = "SP_FRIEND_HAS_NEW_POST";

	public final static String SP_GEITUI_CLIENTID = "SP_GEITUI_CLIENTID";
	public final static String SP_USER_GEITUI_CLIENTID = "SP_USER_GEITUI_CLIENTID";
	public final static String SP_NEWBIE_GUIDE_EXPLORE_NEW_LAND = "SP_NEWBIE_GUIDE_EXPLORE_NEW_LAND";
	public final static String SP_NEWBIE_GUIDE_EXPLORE_CRACK = "SP_NEWBIE_GUIDE_EXPLORE_CRACK";
	public final static String SP_NEWBIE_GUIDE_EXPLORE_NAMED_LAND = "SP_NEWBIE_GUIDE_EXPLORE_NAMED_LAND";
	public final static String SP_NEWBIE_GUIDE_FOOTPRINT_POST = "SP_NEWBIE_GUIDE_FOOTPRINT_POST";
	public final static String SP_NEWBIE_GUIDE_IS_REGISTER_USER = "SP_NEWBIE_GUIDE_IS_REGISTER_USER";
	public final static String SP_NEWBIE_GUIDE = "SP_NEWBIE_GUIDE";
	private final static String SP_ZONE_INFO = "SP_ZONE_INFO";
	/**
	 * Prefix for one preferences file per region and organization pair; region 3 with organization
	 * 42 gives the file "SP_MY_ORG_NEW_FEED_3_42".
	 */
	private final static String SP_MY_ORG_NEW_FEED_ = "SP_MY_ORG_NEW_FEED_";
	private final static String SP_MY_ORG_NEW_FEED_OID = "SP_MY_ORG_NEW_FEED_OID";
	private final static String SP_MY_ORG_NEW_FEED_NOT_READ_MSG_COUNT = "SP_MY_ORG_NEW_FEED_NOT_READ_MSG_COUNT";
	private final static String SP_MY_ORG_NEW_FEED_RECENT_THREAD_ID = "SP_MY_ORG_NEW_FEED_RECENT_THREAD_ID";
	private final static String SP_MY_ORG_NEW_FEED_RECENT_FOOTPRINT_ID = "SP_MY_ORG_NEW_FEED_RECENT_FOOTPRINT_ID";
	private final static String SP_MY_ORG_NEW_FEED_LAST_RECENT_THREAD_ID = "SP_MY_ORG_NEW_FEED_LAST_RECENT_THREAD_ID";
	private final static String SP_MY_ORG_NEW_FEED_LAST_RECENT_FOOTPRINT_ID = "SP_MY_ORG_NEW_FEED_LAST_RECENT_FOOTPRINT_ID";

	private final static String SP_QUERY_USER_VERSION_TIME = "SP_QUERY_USER_VERSION_TIME";
	private final static String SP_REFRESH_MESSAGE_TIME = "SP_REFRESH_MESSAGE_TIME";
	private final static String SP_HOME_BACKGROUND_TIME = "SP_HOME_BACKGROUND_TIME";
	private final static String SP_DOWNLOAD_NOTICE_TIME = "SP_DOWNLOAD_NOTICE_TIME";
	private final static String SP_EXPLORE_LAND_SUCCEED_TIME = "SP_EXPLORE_LAND_SUCCEED_TIME";
	private final static String SP_CHECK_FRIEND_FOOTPRINT_TIME = "SP_CHECK_FRIEND_FOOTPRINT_TIME";
	private final static String SP_CHECK_MY_ORG_NEW_FEED_TIME = "SP_CHECK_MY_ORG_NEW_FEED_TIME";

	private final static String SP_LATITUDE = "SP_LATITUDE";
	private final static String SP_LONGITUDE = "SP_LONGITUDE";
	private final static String SP_NEWNOTICE = "SP_NEWNOTICE";
	private final static String SP_OLD_VERSION = "SP_OLD_VERSION";

	private final static String SP_ENTER_EXPLORE = "SP_ENTER_EXPLORE";
	private final static String SP_ENTER_FOOTPRINT = "SP_ENTER_FOOTPRINT";
	private final static String SP_FIRST_POST_VOICE = "SP_FIRST_POST_VOICE";
	private final static String SP_FIRST_POST_MUSIC = "SP_FIRST_POST_MUSIC";
	private final static String SP_FIRST_POST_IMAGE = "SP_FIRST_POST_IMAGE";
	private final static String SP_FIRST_POST_VIDEO = "SP_FIRST_POST_VIDEO";
	private final static String SP_FIRST_ZONE_EXPLORE = "SP_FIRST_ZONE_EXPLORE";
	private final static String SP_FIRST_ENTER_HALL = "SP_FIRST_ENTER_HALL";
	private final static String SP_FIRST_ADD_IMAGE_IAMGES = "SP_FIRST_ADD_IMAGE_IAMGES";
	private final static String SP_FIRST_CHANGE_IMAGE_IMAGES = "SP_FIRST_CHANGE_IMAGE_IMAGES";
	private final static String SP_FIRST_ADD_LABEL = "SP_FIRST_ADD_LABEL";
	private final static String SP_FIRST_CHANGE_VOICE_IMAGE = "SP_FIRST_CHANGE_VOICE_IMAGE";
	private final static String SP_GPS_TIP = "SP_GPS_TIP";
	private final static String SP_FOOTPRINT_GUIDE_IS_SHOW = "SP_FOOTPRINT_GUIDE_IS_SHOW";
	private final static String SP_PACKAGEFULL_TIP = "SP_PACKAGEFULL_TIP";

	/**
	 * Prefix for one preferences file per vote topic; topic 15 uses the file
	 * "SP_USER_JOINED_VOTE_15".
	 */
	private final static String SP_USER_JOINED_VOTE_ = "SP_USER_JOINED_VOTE_";

	private final static String SP_STARTUP_ANIMATION_DISPLAYED = "SP_STARTUP_ANIMATION_DISPLAYED";

	private final static String SP_COORDINATE_ACCURACY_LEVEL = "SP_COORDINATE_ACCURACY_LEVEL";

	private final static String SP_ZONE_CITY = "SP_ZONE_CITY";
	private final static String SP_ZONE_LONGITUDE = "SP_ZONE_LONGITUDE";
	private final static String SP_ZONE_LATITUDE = "SP_ZONE_LATITUDE";
	private final static String SP_ZONE_IS_CLOSED = "SP_ZONE_IS_CLOSED";
	private final static String SP_ZONE_IS_VIRTUAL = "SP_ZONE_IS_VIRTUAL";
	private final static String SP_ZONE_NAME = "SP_ZONE_NAME";
	private final static String SP_ZONE_DESC = "SP_ZONE_DESC";
	private final static String SP_ZONE_NAMER_NAME = "SP_ZONE_NAMER_NAME";
	private final static String SP_ZONE_COVER_URL = "SP_ZONE_COVER_URL";
	private final static String SP_ZONE_MAP_URL = "SP_ZONE_MAP_URL";
	private final static String SP_ZONE_NAMED_TIME = "SP_ZONE_NAMED_TIME";
	private final static String SP_ZONE_X = "SP_ZONE_X";
	private final static String SP_ZONE_Y = "SP_ZONE_Y";
	private final static String SP_ZONE_HEIGHT = "SP_ZONE_HEIGHT";
	private final static String SP_ZONE_HEIGHT_GAP = "SP_ZONE_HEIGHT_GAP";
	private final static String SP_ZONE_WIDTH = "SP_ZONE_WIDTH";
	private final static String SP_ZONE_WIDTH_GAP = "SP_ZONE_WIDTH_GAP";

	private final static String SP_HOME_PAGE_CATEGORY_SETTING = "SP_HOME_PAGE_CATEGORY_SETTING";

	/**
	 * Startup entry point. The image libraries are set up for every process, while everything else
	 * is set up only in the main process, whose name equals the package id.
	 */
	@Override
	public void onCreate() {
		Log.v("MainApplication", "onCreate");

		// Fresco and the universal image loader are initialized before the process-name check, so
		// they are ready in every process of this application, not only the main one.
		ImagePipelineConfig config = ImagePipelineProvider.getImagePipelineConfig(this.getApplicationContext());
		Fresco.initialize(this.getApplicationContext(), config);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.getApplicationContext()));

		super.onCreate();
		// In any other process, app, objectMap and both locks stay null. Calls there to getSn,
		// getTempFootprintID or the object-map methods throw NullPointerException, and the static
		// helpers that need app return null or false.
		if (getProcessName(this).equals("com.selbebex.kelu")) {
			app = this;

			// Runs synchronously before ServerUrls.init and the init thread, so videoInitSuccess
			// is already settled when that work starts.
			initVideoCamera();

			ServerUrls.init(this, this);
			// AppInitTask runs on its own thread, so onCreate returns without waiting for it to
			// finish.
			new Thread(new AppInitTask(this)).start();
			// The map and locks are created here rather than where the fields are declared, so
			// they exist only in the main process.
			objectMap = new HashMap<Long, Object>();
			snLock = new ReentrantLock();
			tempFootprintLock = new ReentrantLock();
			// Turns off the analytics SDK's automatic activity duration tracking, then reports the
			// channel read by getCurrentMarket.
			MobclickAgent.openActivityDurationTrack(false);
			AnalyticsConfig.setChannel(getCurrentMarket());

			// The maintenance task runs once, 15000 ms (15 seconds) after startup, on the Timer's
			// own background thread rather than on the UI thread.
			TimerTask databaseMaintenanceTask = new DatabaseMaintenanceTask(this);
			Timer databaseMaintenanceTimer = new Timer();
			databaseMaintenanceTimer.schedule(databaseMaintenanceTask, 15000);
		}
	}

	/**
	 * Finds this process's name by matching its pid against the list of running app processes;
	 * returns null when no entry matches.
	 */
	private String getProcessName(Context cxt) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	/**
	 * Adds one to the joined count in the topic's own file; a topic that was never saved starts
	 * from 0, so the first call stores 1. getVotePostType still returns 0 for the topic until
	 * saveUserJoinedVote has set its has-query flag.
	 */
	public void addUserJoinedVoteCount(int topicID) {
		SharedPreferences sp = getSharedPreferences(SP_USER_JOINED_VOTE_ + String.valueOf(topicID), Context.MODE_PRIVATE);
		int count = sp.getInt(SP_USER_JOINED_VOTE_JOINED_COUNT, 0);
		count += 1;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_USER_JOINED_VOTE_JOINED_COUNT, count);
		editor.commit();
	}

	/**
	 * Logs out locally. It wipes the whole SP_KELU file, which holds uid, login type, phone,
	 * email, password hash, open id, dynamic key and the home-page category flags, and then clears
	 * the QQ authorization file and the Weibo session store. Notification switches, newbie-guide
	 * flags and push client ids live in other files and survive.
	 */
	public void clearAllUserAccountInfo() {
		SharedPreferences pref = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
		clearQQAuthor();
		WeiboSessionStore.clear(this);
	}

	/**
	 * Empties the SP_ZONE_INFO file. That drops the saved zone and also the zone width, height and
	 * gap values, so their getters fall back to 900 and 100 afterwards.
	 */
	public void clearLatestZone() {
		SharedPreferences pref = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Deletes every counter and id kept for one region and organization pair, so getMyOrgNewFeedBO
	 * then reports zeros, and broadcasts the new-feed action so that receivers can refresh.
	 */
	public void clearMyOrgNewFeedInfo(int regionID, long organizationID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences pref = getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.check.my.org.new.feed.success");
		sendBroadcast(intent);
	}

	/**
	 * Removes the QQ token, expiry and open id together; afterwards the getters return null, 0 and
	 * null.
	 */
	public void clearQQAuthor() {
		SharedPreferences sp = getSharedPreferences(SP_QQ_AUTHOR_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Removes the stored client id of every user at once, because each user id is a key in this
	 * one file.
	 */
	public void clearUser2GetuiClientID() {
		SharedPreferences pref = getSharedPreferences(SP_USER_GEITUI_CLIENTID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Removes only the password hash and the has-password flag. Unlike clearAllUserAccountInfo, it
	 * keeps uid, login type, phone, email and open id.
	 */
	public void clearUserAccount() {
		SharedPreferences pref = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(SP_USER_PASSWORD);
		editor.remove(SP_HAS_PASSWORD);
		editor.commit();
	}

	/**
	 * Converts density-independent pixels to pixels and rounds to the nearest whole pixel by
	 * adding 0.5 before the int cast. At density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which
	 * returns 21; at density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, which returns 5. Negative inputs do
	 * not round symmetrically: -3 dp at density 1 gives -2.5, which truncates to -2.
	 */
	public int dip2px(float dp)
	{
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Reads the installed package's versionCode; returns 0 if the package manager throws
	 * NameNotFoundException for this package.
	 */
	public int getApkVersionCode() {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		int versionCode = 0;
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Same package lookup as above, but for versionName; the fixed fallback label is returned only
	 * when the lookup throws.
	 */
	public String getApkVersionName() {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		String versionName = "最新版本";
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * The five ...InShared getters read layout sizes cached in SP_FOOTPRINT_BROWSE_LAYOUT_DATA by
	 * the matching save methods; each returns 0 until its value has been saved once.
	 */
	public int getBannerHeightInShared() {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		return sp.getInt(SP_BANNER_HEIGHT, 0);
	}

	public int getBlankHeightInShared() {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		return sp.getInt(SP_BLANK_HEIGHT, 0);
	}

	public int getBlankPaddingBottomInShared() {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		return sp.getInt(SP_BLANK_PADDING_BOTTOM, 0);
	}

	public int getButtonsHeightInShared() {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		return sp.getInt(SP_BUTTONS_HEIGHT, 0);
	}

	/**
	 * Returns the timestamp stored by saveCheckFriendFootprintTime, or 0 when none was saved. Each
	 * of these single timestamps lives alone in a file named the same as its key.
	 */
	public long getCheckFriendFootprintTime() {
		SharedPreferences sp = getSharedPreferences(SP_CHECK_FRIEND_FOOTPRINT_TIME, Context.MODE_PRIVATE);
		return sp.getLong(SP_CHECK_FRIEND_FOOTPRINT_TIME, 0);
	}

	public long getCheckMyOrgNewFeedTime() {
		SharedPreferences sp = getSharedPreferences(SP_CHECK_MY_ORG_NEW_FEED_TIME, Context.MODE_PRIVATE);
		return sp.getLong(SP_CHECK_MY_ORG_NEW_FEED_TIME, 0);
	}

	public PersistentCookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * Defaults to level 5 when no level has been saved.
	 */
	public int getCoordinateAccuracyLevel() {
		SharedPreferences sp = getSharedPreferences(SP_COORDINATE_ACCURACY_LEVEL, Context.MODE_PRIVATE);
		int level = sp.getInt(SP_COORDINATE_ACCURACY_LEVEL, 5);
		return level;
	}

	/**
	 * Reads the UMENG_CHANNEL meta-data entry from the application's manifest. It falls back to
	 * "selbebex" when the entry is absent or the package lookup throws, and onCreate passes the
	 * result to the analytics SDK as its channel.
	 */
	public String getCurrentMarket() {
		try {
			PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String market = applicationInfo.metaData.getString("UMENG_CHANNEL");
			if (market != null) {
				return market;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "selbebex";
	}

	public long getDownloadNoticeTime() {
		SharedPreferences sp = getSharedPreferences(SP_DOWNLOAD_NOTICE_TIME, Context.MODE_PRIVATE);
		return sp.getLong(SP_DOWNLOAD_NOTICE_TIME, 0);
	}

	/**
	 * Always reads the stored value again and overwrites the cached field, so a key wiped by
	 * clearAllUserAccountInfo shows up here as "".
	 */
	public String getDynamicKey() {
		SharedPreferences sp = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		dynamicKey = sp.getString(SP_USER_DYNAMIC_KEY, "");
		return dynamicKey;
	}

	public long getExploreLandTime() {
		SharedPreferences sp = getSharedPreferences(SP_EXPLORE_LAND_SUCCEED_TIME, Context.MODE_PRIVATE);
		return sp.getLong(SP_EXPLORE_LAND_SUCCEED_TIME, 0);
	}

	/**
	 * Returns null, not "", when no client id has been saved.
	 */
	public String getGetuiClientID() {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_GEITUI_CLIENTID, Context.MODE_PRIVATE);
		return sharedPreferences.getString(SP_GEITUI_CLIENTID, null);
	}

	public long getHomeBackgroundTime() {
		SharedPreferences sp = getSharedPreferences(SP_HOME_BACKGROUND_TIME, Context.MODE_PRIVATE);
		return sp.getLong(SP_HOME_BACKGROUND_TIME, 0);
	}

	/**
	 * Builds the single shared client on the first call and attaches a PersistentCookieStore,
	 * which keeps cookies in preferences across launches; later calls return the same client.
	 * getCookieStore and refreshSessionID rely on this first call having happened.
	 */
	public AsyncHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			cookieStore = new PersistentCookieStore(this);
			httpClient.setCookieStore(cookieStore);
		}
		return httpClient;
	}

	/**
	 * Delegates to the bound service; returns null while no service has been set through
	 * setService. getHttpZoneManager below behaves the same way.
	 */
	public UploadManager getHttpFileManager() {
		return keluService != null ? keluService.getHttpFileManager() : null;
	}

	public ZoneManager getHttpZoneManager() {
		return keluService != null ? keluService.getHttpZoneManager() : null;
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * Uses the telephony device id when there is one. Otherwise it falls back to the saved uid as
	 * a string, which is "0" when no account is stored.
	 */
	public String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId() == null ? String.valueOf(getUid())
				: telephonyManager.getDeviceId();
	}

	/**
	 * Reads the flag saved by saveLastNotice. All ids share one file with distinct keys: id 9 maps
	 * to "SP_NEWNOTICE_9" and its time to "SP_NEWNOTICE_TIME_9", so the two never clash.
	 */
	public boolean getLastNotice(int messageId) {
		SharedPreferences sp = getSharedPreferences(SP_NEWNOTICE, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_NEWNOTICE + "_" + messageId, false);
	}

	public long getLastNoticeTIME(int messageId) {
		SharedPreferences sp = getSharedPreferences(SP_NEWNOTICE, Context.MODE_PRIVATE);
		return sp.getLong(SP_NEWNOTICE + "_TIME_" + messageId, 0);
	}

	/**
	 * Returns the float saved by saveLatitude, widened back to double, so only float precision
	 * survives; returns 0.0 when nothing was saved.
	 */
	public double getLatitude() {
		SharedPreferences sp = getSharedPreferences(SP_LATITUDE, Context.MODE_PRIVATE);
		return sp.getFloat(SP_LATITUDE, 0.0f);
	}

	/**
	 * Walks every network interface and returns the first address that is not loopback and that
	 * InetAddressUtils accepts as IPv4, so IPv6 addresses are skipped. Returns null when no
	 * address qualifies or when listing the interfaces throws SocketException.
	 */
	public String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			LogUtils.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	/**
	 * -1 means no account has been saved. saveEmailAccount stores 0 and savePhoneAccount stores 1,
	 * while saveCommonAccount and saveUserAccount store whatever type the caller passes.
	 */
	public int getLoginType() {
		SharedPreferences sp = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		return sp.getInt(SP_USER_LOGIN_TYPE, -1);
	}

	public double getLongitude() {
		SharedPreferences sp = getSharedPreferences(SP_LONGITUDE, Context.MODE_PRIVATE);
		return sp.getFloat(SP_LONGITUDE, 0.0f);
	}

	/**
	 * The key appends the friend key with no separator, so friend 7 reads
	 * "SP_MAX_FRIEND_ROOTMSG_ID7"; returns 0 when nothing is stored.
	 */
	public long getMaxFriendRootMsgID(int friendKey) {
		SharedPreferences sp = getSharedPreferences(SP_MAX_FRIEND_ROOTMSG_ID, Context.MODE_PRIVATE);
		return sp.getLong(SP_MAX_FRIEND_ROOTMSG_ID + String.valueOf(friendKey), 0);
	}

	public final String getMobileBrand(){
		return android.os.Build.BRAND;
	}

	public final String getMobileModel(){
		return android.os.Build.MODEL;
	}

	/**
	 * Rebuilds the feed counter for one region and organization pair from that pair's own file.
	 * The organization id comes from the argument, not from the SP_MY_ORG_NEW_FEED_OID entry that
	 * saveMyOrgNewFeedInfo writes. Every missing value reads as 0, so a cleared or never-saved
	 * pair yields a counter of zeros.
	 */
	public ActivityCounter getMyOrgNewFeedBO(int regionID, long organizationID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		int count = sp.getInt(SP_MY_ORG_NEW_FEED_NOT_READ_MSG_COUNT, 0);
		long oID = organizationID;
		long threadID = sp.getLong(SP_MY_ORG_NEW_FEED_RECENT_THREAD_ID, 0);
		long footprintID = sp.getLong(SP_MY_ORG_NEW_FEED_RECENT_FOOTPRINT_ID, 0);
		long lastThreadID = sp.getLong(SP_MY_ORG_NEW_FEED_LAST_RECENT_THREAD_ID, 0);
		long lastFootprintID = sp.getLong(SP_MY_ORG_NEW_FEED_LAST_RECENT_FOOTPRINT_ID, 0);
		ActivityCounter activityCounter = new ActivityCounter();
		activityCounter.setoID(oID);
		activityCounter.setMsgNotReadCount(count);
		activityCounter.setRecentFootprintID(footprintID);
		activityCounter.setRecentThreadID(threadID);
		activityCounter.setLastRecentThreadID(lastThreadID);
		activityCounter.setLastRecentFootprintID(lastFootprintID);
		return activityCounter;
	}

	/**
	 * Maps the active network to a label. It returns null with no active network and "wifi" for
	 * Wi-Fi. For mobile networks it picks one of four labels by subtype (CDMA; GPRS or EDGE; EVDO
	 * 0 or A; UMTS or HSDPA) and returns "other" for any remaining subtype, LTE included. Any
	 * other network type returns "".
	 */
	public String getNetworkType() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		String networkTypeName;
		if (networkInfo == null) {
			networkTypeName = null;
		} else {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkTypeName = "wifi";
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
					networkTypeName = "dianxin2g";
				} else if ((networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS)
						|| (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE)) {
					networkTypeName = "yidongorliantong2g";
				} else if ((networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A)
						|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0) {
					networkTypeName = "dianxin3g";
				} else if ((networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS)
						|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA) {
					networkTypeName = "liantong3g";
				} else {
					networkTypeName = "other";
				}
			} else {
				networkTypeName = "";
			}
		}
		return networkTypeName;
	}

	public int getNowChatPeerID() {
		return nowChatPeerId;
	}

	/**
	 * Returns null for unknown keys; it needs objectMap, which exists only in the main process.
	 */
	public Object getObject(long key) {
		return objectMap.get(key);
	}

	public int getOldVersion() {
		SharedPreferences sp = getSharedPreferences(SP_OLD_VERSION, Context.MODE_PRIVATE);
		return sp.getInt(SP_OLD_VERSION, 0);
	}

	public String getOpenID() {
		SharedPreferences sp = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		return sp.getString(SP_USER_OPENID, "");
	}

	/**
	 * Returns the last-recent footprint id that updateRecentFootprintID2Latest copied, or 0 when
	 * none is stored; getOrgLastThreadID below does the same for thread ids.
	 */
	public long getOrgLastFootprintID(int regionID, long organizationID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.getLong(SP_MY_ORG_NEW_FEED_LAST_RECENT_FOOTPRINT_ID, 0);
	}

	public long getOrgLastThreadID(int regionID, long organizationID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.getLong(SP_MY_ORG_NEW_FEED_LAST_RECENT_THREAD_ID, 0);
	}

	/**
	 * Rebuilds the organization saved by saveOrgXiaoGuangbo. With nothing saved, the result is
	 * still a non-null object with id 0 and empty strings.
	 */
	public OrganizationInfo getOrgXiaoGuangbo() {
		SharedPreferences sp = getSharedPreferences(SP_ORG_XIAOGUANGBO, Context.MODE_PRIVATE);
		long id = sp.getLong(SP_ORG_XIAOGUANGBO_ID, 0);
		String name = sp.getString(SP_ORG_XIAOGUANGBO_NAME, "");
		String avatar = sp.getString(SP_ORG_XIAOGUANGBO_AVATAR, "");
		String desc = sp.getString(SP_ORG_XIAOGUANGBO_DESC, "");
		OrganizationInfo xiaoGuangbo = new OrganizationInfo();
		xiaoGuangbo.setId(id);
		xiaoGuangbo.setAvatarSmall(avatar);
		xiaoGuangbo.setName(name);
		xiaoGuangbo.setDescription(desc);
		return xiaoGuangbo;
	}

	/**
	 * The key is the file name plus "_" and the id, for example
	 * "SP_ORGANIZATION_NOTICE_UPDATE_TIME_12"; returns 0 when no time has been saved.
	 */
	public long getOrganizationNoticeUpdateTime(int organizationID) {
		String key = SP_ORGANIZATION_NOTICE_UPDATE_TIME + "_" + String.valueOf(organizationID);
		SharedPreferences sp = getSharedPreferences(SP_ORGANIZATION_NOTICE_UPDATE_TIME, Context.MODE_PRIVATE);
		return sp.getLong(key, 0);
	}

	/**
	 * The three QQ getters return what the matching save methods stored. The expiry is an absolute
	 * epoch time in milliseconds computed by saveQQExpiresIn, so it can be compared directly with
	 * System.currentTimeMillis().
	 */
	public String getQQAccessToken() {
		SharedPreferences sp = getSharedPreferences(SP_QQ_AUTHOR_INFO, Context.MODE_PRIVATE);
		return sp.getString(SP_QQ_ACCESS_TOKEN, null);
	}

	public long getQQExpiresIn() {
		SharedPreferences sp = getSharedPreferences(SP_QQ_AUTHOR_INFO, Context.MODE_PRIVATE);
		return sp.getLong(SP_QQ_EXPIRES_IN, 0);
	}

	public String getQQOpenID() {
		SharedPreferences sp = getSharedPreferences(SP_QQ_AUTHOR_INFO, Context.MODE_PRIVATE);
		return sp.getString(SP_QQ_OPENID, null);
	}

	/**
	 * User ids of 0 or less get 0 without any lookup; otherwise returns the time that
	 * saveQueryUserVersionTime stored under the id.
	 */
	public long getQueryUserVersionTime(int userID) {
		SharedPreferences sp = getSharedPreferences(SP_QUERY_USER_VERSION_TIME, Context.MODE_PRIVATE);
		if (userID > 0) {
			return sp.getLong(userID + "", 0);
		}
		return 0;
	}

	public long getRefreshMessageTime() {
		SharedPreferences sp = getSharedPreferences(SP_REFRESH_MESSAGE_TIME, Context.MODE_PRIVATE);
		return sp.getLong(SP_REFRESH_MESSAGE_TIME, 0);
	}

	public String getRegPhone() {
		SharedPreferences sp = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		return sp.getString(SP_USER_PHONE, "");
	}

	public final String getReleaseVersion(){
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Free external storage in whole megabytes. For example, 4096-byte blocks times 262144
	 * available blocks is 1073741824 bytes, which divides down to 1024. Both factors are longs, so
	 * the product cannot overflow an int, and any exception, such as missing storage, yields 0.
	 */
	public long getSDFreeSize() {
		long freeSpace = 0;
		try {
			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long blockSize = statFs.getBlockSize();
			long blockForFreeNum = statFs.getAvailableBlocks();
			freeSpace = blockSize * blockForFreeNum / 1024 / 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return freeSpace;
	}

	public int getScreenHeight() {
		return this.getResources().getDisplayMetrics().heightPixels;
	}

	public int getScreenWidth() {
		return this.getResources().getDisplayMetrics().widthPixels;
	}

	public KeluService getService() {
		return keluService;
	}

	public String getSessionID() {
		return sessionId;
	}

	/**
	 * Returns the current counter and then advances it while holding snLock, so callers get 1, 2,
	 * 3 and so on, with no repeats across threads within one process run.
	 */
	public long getSn() {
		long id;
		snLock.lock();
		id = sn;
		sn++;
		snLock.unlock();

		return id;
	}

	/**
	 * Returns 0 when the reflection or the resource lookup fails for any reason.
	 */
	public int getStatusBarHeight() {
		int statusHeight = 0;
		try {
			// reads the framework's internal status_bar_height dimension id via reflection
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			if (clazz != null) {
				Object object = clazz.newInstance();
				Field field = clazz.getField("status_bar_height");
				if (object != null && field != null) {
					// The reflected field holds a resource id, not a size; getDimensionPixelSize
					// then turns that id into pixels for this device's density.
					int height = Integer.parseInt(field.get(object).toString());
					statusHeight = getResources().getDimensionPixelSize(height);
				}
			}
		} catch (Exception e) {
			Log.v("MainApplication", e.getMessage());
		}
		return statusHeight;
	}

	public int getStatusBarHeightInShared() {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		return sp.getInt(SP_STATUSBAR_HEIGHT, 0);
	}

	/**
	 * Works like getSn but counts down: callers get -1, -2, -3 and so on, so temporary ids are
	 * always negative and never equal a value from getSn.
	 */
	public long getTempFootprintID() {
		long result = 0;
		tempFootprintLock.lock();
		result = tempFootprintId;
		tempFootprintId--;
		tempFootprintLock.unlock();
		return result;
	}

	/**
	 * Returns 0 when no account has been saved.
	 */
	public int getUid() {
		SharedPreferences sp = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		return sp.getInt(SP_USER_UID, 0);
	}

	/**
	 * Returns 0 unless a time is stored under this user id as the key.
	 */
	public long getUploadUserVersionTime(int userID) {
		SharedPreferences sp = getSharedPreferences(SP_UPLOAD_USER_VERSION_TIME, Context.MODE_PRIVATE);
		return sp.getLong(String.valueOf(userID), 0);
	}

	/**
	 * Per-user client id, keyed by the id as a string; returns null when unset.
	 */
	public String getUser2GetuiClientID(int userID) {
		SharedPreferences sp = getSharedPreferences(SP_USER_GEITUI_CLIENTID, Context.MODE_PRIVATE);
		return sp.getString(String.valueOf(userID), null);
	}

	public String getUserEmail() {
		SharedPreferences sp = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		return sp.getString(SP_USER_EMAIL, "");
	}

	public int getUserJoinedNeedCount(int topicID) {
		SharedPreferences sp = getSharedPreferences(SP_USER_JOINED_VOTE_ + String.valueOf(topicID), Context.MODE_PRIVATE);
		return sp.getInt(SP_USER_JOINED_VOTE_NEED_COUNT, 0);
	}

	public int getUserJoinedVoteCount(int topicID) {
		SharedPreferences sp = getSharedPreferences(SP_USER_JOINED_VOTE_ + String.valueOf(topicID), Context.MODE_PRIVATE);
		return sp.getInt(SP_USER_JOINED_VOTE_JOINED_COUNT, 0);
	}

	/**
	 * Returns the stored MD5 hash, or the empty value that was stored as is, and "" when no
	 * password entry exists.
	 */
	public String getUserPassword() {
		SharedPreferences sp = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		return sp.getString(SP_USER_PASSWORD, "");
	}

	/**
	 * The two empty cases differ: a user id of 0 or less returns "", while a valid id with nothing
	 * saved returns null.
	 */
	public String getUserVersion(int userID) {
		SharedPreferences sp = getSharedPreferences(SP_USER_VERSION, Context.MODE_PRIVATE);
		if (userID > 0) {
			return sp.getString(userID + "", null);
		}
		return "";
	}

	/**
	 * Returns a three-way state for a topic: 0 when the counts were never queried or both are 0, 1
	 * while the joined count is below the needed count, and 2 once it reaches or passes it.
	 */
	public int getVotePostType(int topicID) {
		SharedPreferences sp = getSharedPreferences(SP_USER_JOINED_VOTE_ + String.valueOf(topicID), Context.MODE_PRIVATE);
		boolean hasQuery = sp.getBoolean(SP_USER_JOINED_VOTE_HAS_QUERY, false);
		int count = sp.getInt(SP_USER_JOINED_VOTE_JOINED_COUNT, 0);
		int needCount = sp.getInt(SP_USER_JOINED_VOTE_NEED_COUNT, 0);
		// With the query flag set, joined 2 and need 5 return 1, joined 5 and need 5 return 2, and
		// joined 3 and need 0 also return 2. Without the flag, any counts return 0.
		if ((count == 0 && needCount == 0) || !hasQuery) {
			return 0;
		}
		return count < needCount ? 1 : 2;
	}

	/**
	 * The three Weibo getters read the "access_token", "expires_in" and "uid" entries of the
	 * SP_KELU_WEIBO file. Nothing in this class writes them, and missing entries give null or 0.
	 */
	public String getWeiboAccessToken() {
		SharedPreferences sp = getSharedPreferences(SP_KELU_WEIBO, Context.MODE_PRIVATE);
		return sp.getString("access_token", null);
	}

	public long getWeiboExpiresIn() {
		SharedPreferences sp = getSharedPreferences(SP_KELU_WEIBO, Context.MODE_PRIVATE);
		return sp.getLong("expires_in", 0);
	}

	public String getWeiboUniqueID() {
		SharedPreferences sp = getSharedPreferences(SP_KELU_WEIBO, Context.MODE_PRIVATE);
		return sp.getString("uid", null);
	}

	/**
	 * Returns null unless a zone with a positive id was saved. A missing named time becomes
	 * Date(0), the epoch. Both cover fields are filled from the single SP_ZONE_COVER_URL value,
	 * and the address and original-cover entries that saveZone writes are not read here.
	 */
	public Zone getZone() {
		Zone zone = null;
		SharedPreferences sp = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		long zoneID = sp.getLong(SP_ZONE_INFO_ZONE_ID, 0);
		if (zoneID > 0) {
			zone = new Zone();
			zone.setZoneID(zoneID);
			String name = sp.getString(SP_ZONE_NAME, "");
			String desc = sp.getString(SP_ZONE_DESC, "");
			String namerName = sp.getString(SP_ZONE_NAMER_NAME, "");
			long namedTime = sp.getLong(SP_ZONE_NAMED_TIME, 0);
			String coverUrl = sp.getString(SP_ZONE_COVER_URL, "");
			String mapUrl = sp.getString(SP_ZONE_MAP_URL, "");
			String city = sp.getString(SP_ZONE_CITY, "");
			long x = sp.getLong(SP_ZONE_X, 0);
			long y = sp.getLong(SP_ZONE_Y, 0);
			String longitude = sp.getString(SP_ZONE_LONGITUDE, "0");
			String latitude = sp.getString(SP_ZONE_LATITUDE, "0");
			zone.setZoneName(name);
			zone.setZoneCover(coverUrl);
			zone.setZoneCoverOriginal(coverUrl);
			zone.setMapUrl(mapUrl);
			zone.setCity(city);
			zone.setZoneX(x);
			zone.setZoneY(y);
			zone.setZoneDesc(desc);
			zone.setNamerName(namerName);
			zone.setPostTime(new Date(namedTime));
			// The coordinates were saved as strings, so parsing them back restores the full double
			// values; the "0" defaults parse to 0.0.
			zone.setNamedLongitude(Double.parseDouble(longitude));
			zone.setNamedLatitude(Double.parseDouble(latitude));
			zone.setClosed(sp.getBoolean(SP_ZONE_IS_CLOSED, false));
			zone.setVirtual(sp.getBoolean(SP_ZONE_IS_VIRTUAL, false));
		}
		return zone;
	}

	/**
	 * Zone dimensions default to 900 for width and height and 100 for each gap. They share
	 * SP_ZONE_INFO with the zone itself, so clearLatestZone resets them too.
	 */
	public long getZoneHeight() {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(SP_ZONE_HEIGHT, 900);
	}

	public int getZoneHeightGap() {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(SP_ZONE_HEIGHT_GAP, 100);
	}

	/**
	 * Returns 0 when no zone has been saved.
	 */
	public long getZoneID() {
		SharedPreferences sp_zone = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		return sp_zone.getLong(SP_ZONE_INFO_ZONE_ID, 0);
	}

	public int getZoneInfoHeightInShared() {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		return sp.getInt(SP_ZONE_INFO_HEIGHT, 0);
	}

	public String getZoneName() {
		SharedPreferences sp_zone = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		return sp_zone.getString(SP_ZONE_NAME, "");
	}

	public int getZoneWidhtGap() {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(SP_ZONE_WIDTH_GAP, 100);
	}

	public long getZoneWidth() {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(SP_ZONE_WIDTH, 900);
	}

	public long getZoneX() {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(SP_ZONE_X, 0);
	}

	public long getZoneY() {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(SP_ZONE_Y, 0);
	}

	/**
	 * Per-user flag keyed by the user id string; false until saveHasNewPost sets it.
	 */
	public boolean hasNewPost(int userID) {
		SharedPreferences sp = getSharedPreferences(SP_FRIEND_HAS_NEW_POST, Context.MODE_PRIVATE);
		return sp.getBoolean(String.valueOf(userID), false);
	}

	public boolean hasPassword() {
		SharedPreferences sp = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_HAS_PASSWORD, false);
	}

	public boolean isDownloadNotice() {
		return downloadNotice;
	}

	/**
	 * Each isFirst... flag defaults to true, so on a fresh install it reports a first time until
	 * its matching save method stores false. Each flag lives alone in a file named the same as its
	 * key.
	 */
	public boolean isFirstAddImageImages() {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_ADD_IMAGE_IAMGES, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_FIRST_ADD_IMAGE_IAMGES, true);
	}

	public boolean isFirstAddLabel() {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_ADD_LABEL, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_FIRST_ADD_LABEL, true);
	}

	public boolean isFirstChangeImageImages() {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_FIRST_CHANGE_IMAGE_IMAGES, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(SP_FIRST_CHANGE_IMAGE_IMAGES, true);
	}

	public boolean isFirstChangeVoiceImage() {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_CHANGE_VOICE_IMAGE, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_FIRST_CHANGE_VOICE_IMAGE, true);
	}

	public boolean isFirstEnterExplore() {
		SharedPreferences sp = getSharedPreferences(SP_ENTER_EXPLORE, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_ENTER_EXPLORE, true);
	}

	public boolean isFirstEnterFootprint() {
		SharedPreferences sp = getSharedPreferences(SP_ENTER_FOOTPRINT, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_ENTER_FOOTPRINT, true);
	}

	public boolean isFirstEnterHall() {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_ENTER_HALL, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_FIRST_ENTER_HALL, true);
	}

	public boolean isFirstPostImage() {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_POST_IMAGE, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_FIRST_POST_IMAGE, true);
	}

	public boolean isFirstPostMusic() {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_POST_MUSIC, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_FIRST_POST_MUSIC, true);
	}

	public boolean isFirstPostVideo() {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_POST_VIDEO, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_FIRST_POST_VIDEO, true);
	}

	public boolean isFirstPostVoice() {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_POST_VOICE, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_FIRST_POST_VOICE, true);
	}

	/**
	 * Returns false without reading preferences, whatever saveFirstZoneExplore has stored.
	 */
	public boolean isFirstZoneExplore() {
		return false;
	}

	/**
	 * Newbie-guide flags are kept per user and default to true, meaning not yet shown; the
	 * matching set... methods store false for that one user. User 7's key here is
	 * "SP_NEWBIE_GUIDE_FOOTPRINT_POST_7" in the SP_NEWBIE_GUIDE file.
	 */
	public boolean isFootprintPostGuide(int userID) {
		String key = SP_NEWBIE_GUIDE_FOOTPRINT_POST + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NEWBIE_GUIDE, Context.MODE_PRIVATE);
		return sp.getBoolean(key, true);
	}

	public boolean isFootprintVotePostGestureTipShow() {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_VOTE_POST_GESTURE_TIP_IS_SHOW, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_FOOTPRINT_VOTE_POST_GESTURE_TIP_IS_SHOW, true);
	}

	public boolean isFoundCrackZoneGuide(int userID) {
		String key = SP_NEWBIE_GUIDE_EXPLORE_CRACK + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NEWBIE_GUIDE, Context.MODE_PRIVATE);
		return sp.getBoolean(key, true);
	}

	public boolean isFoundNamedZoneGuide(int userID) {
		String key = SP_NEWBIE_GUIDE_EXPLORE_NAMED_LAND + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NEWBIE_GUIDE, Context.MODE_PRIVATE);
		return sp.getBoolean(key, true);
	}

	public boolean isFoundUnNamedZoneGuide(int userID) {
		String key = SP_NEWBIE_GUIDE_EXPLORE_NEW_LAND + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NEWBIE_GUIDE, Context.MODE_PRIVATE);
		return sp.getBoolean(key, true);
	}

	/**
	 * Asks the secure settings whether the "gps" location provider is switched on; it says nothing
	 * about whether a position fix is currently available.
	 */
	public boolean isGPSAvaliable() {
		return Settings.Secure.isLocationProviderEnabled(getContentResolver(), "gps");
	}

	public boolean isHasExploreLand() {
		return exploreLandFound;
	}

	public boolean isHome() {
		return homeShowing;
	}

	/**
	 * The key appends interestTags with no separator. It is stored in SP_KELU, so after
	 * clearAllUserAccountInfo it reads as true again.
	 */
	public boolean isHomePageCategoryDialogVisible(String interestTags) {
		String key = SP_HOME_PAGE_CATEGORY_SETTING + interestTags;
		SharedPreferences sp = getSharedPreferences(SP_KELU,Context.MODE_PRIVATE);
		return sp.getBoolean(key, true);
	}

	public boolean isInitVCSuccesss() {
		return videoInitSuccess;
	}

	public boolean isNeedUpdate() {
		SharedPreferences sp = getSharedPreferences(SP_NEED_UPDATE_APK, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_NEED_UPDATE_APK, false);
	}

	/**
	 * Returns false when the connectivity service or an active network is missing; otherwise
	 * returns the active network's isAvailable result.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Unlike the guide flags, this one defaults to false and becomes true only through
	 * setNewRegisterUser.
	 */
	public boolean isNewRegisterUser(int userID) {
		String key = SP_NEWBIE_GUIDE_IS_REGISTER_USER + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NEWBIE_GUIDE, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	public boolean isNewVersionVoteShow() {
		SharedPreferences sp = getSharedPreferences(SP_NEW_VERSION_VOTE_TIP_IS_SHOW, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_NEW_VERSION_VOTE_TIP_IS_SHOW, true);
	}

	public boolean isOrganizationDynamicPostTipShow() {
		SharedPreferences sp = getSharedPreferences(SP_ORGANIZATION_DYNAMIC_POST_TIP_IS_SHOW, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_ORGANIZATION_DYNAMIC_POST_TIP_IS_SHOW, true);
	}

	public boolean isOrganizationHallFirstTipShow() {
		SharedPreferences sp = getSharedPreferences(SP_ORGANIZATION_HALL_TIP_IS_SHOW, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_ORGANIZATION_HALL_TIP_IS_SHOW, true);
	}

	/**
	 * Returns false without reading the SP_GPS_TIP value that saveGPSDontAsk and
	 * setShowAccuracyTip write.
	 */
	public boolean isShowGPSAsk() {
		return false;
	}

	/**
	 * The three per-user switches default to true, so a user who never changed the settings gets
	 * notifications, with sound and with vibration.
	 */
	public boolean isShowNotification(int userID) {
		String key = NOTIFICATION_SETTING + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NOTIFICATION_SETTING, Context.MODE_PRIVATE);
		return sp.getBoolean(key, true);
	}

	public boolean isShowPackageFullTip() {
		SharedPreferences sp = getSharedPreferences(SP_PACKAGEFULL_TIP, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_PACKAGEFULL_TIP, true);
	}

	public boolean isShowSoundNotification(int userID) {
		String key = NOTIFICATION_SETTING_SOUND + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NOTIFICATION_SETTING, Context.MODE_PRIVATE);
		return sp.getBoolean(key, true);
	}

	public boolean isShowVibrateNotification(int userID) {
		String key = NOTIFICATION_SETTING_VIBRATE + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NOTIFICATION_SETTING, Context.MODE_PRIVATE);
		return sp.getBoolean(key, true);
	}

	/**
	 * Defaults to false, so the startup animation counts as not yet shown until
	 * setStartupAnimationDisplayed stores true.
	 */
	public boolean isStartupAnimationDisplayed() {
		SharedPreferences sp = getSharedPreferences(SP_STARTUP_ANIMATION_DISPLAYED, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_STARTUP_ANIMATION_DISPLAYED, false);
	}

	/**
	 * True only when the Wi-Fi network info is in the CONNECTED state; connecting or suspended
	 * states count as not connected.
	 */
	public boolean isWifiConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		boolean isConnected = false;
		if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
			isConnected = false;
		} else {
			isConnected = true;
		}
		return isConnected;
	}

	/**
	 * Only logs and asks the runtime for a garbage collection; no caches or stored objects are
	 * released here.
	 */
	@Override
	public void onLowMemory() {
		Log.v("MainApplication", "onLowMemory CALLED.");
		System.gc();
	}

	/**
	 * Copies the value of the first cookie named JSESSIONID (matched case-insensitively) into
	 * sessionId. If there is no such cookie, sessionId keeps its old value. getHttpClient must
	 * have run first, because cookieStore is created there.
	 */
	public void refreshSessionID() {
		List<Cookie> cookies = cookieStore.getCookies();
		if (cookies != null) {
			for (Cookie cookie: cookies) {
				if ("JSESSIONID".equalsIgnoreCase(cookie.getName())) {
					sessionId = cookie.getValue();
					Log.v("MainApplication", "found JSESSIONID from cookie");
					return;
				}
			}
		}
	}

	/**
	 * Removing a missing key does nothing; like the other object-map methods, it needs the main
	 * process.
	 */
	public void removeObject(long key) {
		objectMap.remove(key);
	}

	/**
	 * The layout-size setters each write their own key in SP_FOOTPRINT_BROWSE_LAYOUT_DATA, and
	 * commit() finishes the disk write before the method returns.
	 */
	public void saveBannerHeight(int offset) {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_BANNER_HEIGHT, offset);
		editor.commit();
	}

	public void saveBlankHeight(int offset) {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_BLANK_HEIGHT, offset);
		editor.commit();
	}

	public void saveBlankPaddingBottom(int offset) {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_BLANK_PADDING_BOTTOM, offset);
		editor.commit();
	}

	public void saveButtonsHeight(int offset) {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_BUTTONS_HEIGHT, offset);
		editor.commit();
	}

	/**
	 * Each timestamp setter writes the caller's value into its own file, under a key named the
	 * same as the file.
	 */
	public void saveCheckFriendFootprintTime(long checkFriendFootprintTime) {
		SharedPreferences sp = getSharedPreferences(SP_CHECK_FRIEND_FOOTPRINT_TIME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_CHECK_FRIEND_FOOTPRINT_TIME, checkFriendFootprintTime);
		editor.commit();
	}

	public void saveCheckMyOrgNewFeedTime(long checkTime) {
		SharedPreferences sp = getSharedPreferences(SP_CHECK_MY_ORG_NEW_FEED_TIME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_CHECK_MY_ORG_NEW_FEED_TIME, checkTime);
		editor.commit();
	}

	/**
	 * Writes uid, login type and open id only. Phone, email and password entries from an earlier
	 * account stay until they are overwritten or cleared.
	 */
	public void saveCommonAccount(int uid, int type, String openID) {
		SharedPreferences pref = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(SP_USER_UID, uid);
		editor.putInt(SP_USER_LOGIN_TYPE, type);
		editor.putString(SP_USER_OPENID, openID);
		editor.commit();
	}

	/**
	 * Saves the level read by getCoordinateAccuracyLevel, replacing its default of 5.
	 */
	public void saveCoordinateAccuracyLevel(int level) {
		SharedPreferences sp = getSharedPreferences(SP_COORDINATE_ACCURACY_LEVEL, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_COORDINATE_ACCURACY_LEVEL, level);
		editor.commit();
	}

	public void saveDownloadNoticeTime(long downloadNoticeTime) {
		SharedPreferences sp = getSharedPreferences(SP_DOWNLOAD_NOTICE_TIME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_DOWNLOAD_NOTICE_TIME, downloadNoticeTime);
		editor.commit();
	}

	/**
	 * Always stores login type 0 and stores the password as its MD5 hash; the phone entry is left
	 * untouched.
	 */
	public void saveEmailAccount(int uid, String email, String password) {
		SharedPreferences pref = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(SP_USER_UID, uid);
		editor.putInt(SP_USER_LOGIN_TYPE, 0);
		editor.putString(SP_USER_EMAIL, email);
		// An empty string is stored as is and is not hashed. A null password removes the entry,
		// because SharedPreferences treats putString with null as a remove.
		editor.putString(SP_USER_PASSWORD, TextUtils.isEmpty(password) ? password : MD5Utils.md5(password));
		editor.commit();
	}

	public void saveExploreLandTime(long exploreTime) {
		SharedPreferences sp = getSharedPreferences(SP_EXPLORE_LAND_SUCCEED_TIME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_EXPLORE_LAND_SUCCEED_TIME, exploreTime);
		editor.commit();
	}

	/**
	 * The first-time setters store whatever the caller passes, so passing true makes the matching
	 * isFirst... getter report a first time again.
	 */
	public void saveFirstAddImageImages(boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_ADD_IMAGE_IAMGES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_FIRST_ADD_IMAGE_IAMGES, isFirst);
		editor.commit();
	}

	public void saveFirstAddLabel(boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_ADD_LABEL, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_FIRST_ADD_LABEL, isFirst);
		editor.commit();
	}

	public void saveFirstChangeImageImages(boolean isFirst) {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_FIRST_CHANGE_IMAGE_IMAGES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(SP_FIRST_CHANGE_IMAGE_IMAGES, isFirst);
		editor.commit();
	}

	public void saveFirstChangeVoiceImage(boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_CHANGE_VOICE_IMAGE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_FIRST_CHANGE_VOICE_IMAGE, isFirst);
		editor.commit();
	}

	public void saveFirstEnterExplore(boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(SP_ENTER_EXPLORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_ENTER_EXPLORE, isFirst);
		editor.commit();
	}

	public void saveFirstEnterFootprint(boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(SP_ENTER_FOOTPRINT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_ENTER_FOOTPRINT, isFirst);
		editor.commit();
	}

	public void saveFirstEnterHall(boolean isFirstEnterHall) {
		SharedPreferences firstEnterExplore = getSharedPreferences(SP_FIRST_ENTER_HALL, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = firstEnterExplore.edit();
		editor.putBoolean(SP_FIRST_ENTER_HALL, isFirstEnterHall);
		editor.commit();
	}

	public void saveFirstPostImage(boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_POST_IMAGE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_FIRST_POST_IMAGE, isFirst);
		editor.commit();
	}

	public void saveFirstPostMusic(boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_POST_MUSIC, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_FIRST_POST_MUSIC, isFirst);
		editor.commit();
	}

	public void saveFirstPostVideo(boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_POST_VIDEO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_FIRST_POST_VIDEO, isFirst);
		editor.commit();
	}

	public void saveFirstPostVoice(boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_POST_VOICE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_FIRST_POST_VOICE, isFirst);
		editor.commit();
	}

	public void saveFirstZoneExplore(boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(SP_FIRST_ZONE_EXPLORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_FIRST_ZONE_EXPLORE, isFirst);
		editor.commit();
	}

	public void saveFootprintVotePostGestureTipShow(boolean isShow) {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_VOTE_POST_GESTURE_TIP_IS_SHOW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_FOOTPRINT_VOTE_POST_GESTURE_TIP_IS_SHOW, isShow);
		editor.commit();
	}

	/**
	 * Shares the SP_GPS_TIP key with setShowAccuracyTip, so whichever of the two runs last decides
	 * the stored value.
	 */
	public void saveGPSDontAsk(boolean isAsk) {
		SharedPreferences sp = getSharedPreferences(SP_GPS_TIP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_GPS_TIP, isAsk);
		editor.commit();
	}

	/**
	 * A single device-wide client id, separate from the per-user copies kept by
	 * saveUser2GetuiClientID.
	 */
	public void saveGetuiClientID(String clientID) {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_GEITUI_CLIENTID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SP_GEITUI_CLIENTID, clientID);
		editor.commit();
	}

	/**
	 * Keyed by the user id string, so each user's flag is independent.
	 */
	public void saveHasNewPost(int userID, boolean hasNewPost) {
		SharedPreferences sp = getSharedPreferences(SP_FRIEND_HAS_NEW_POST, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(String.valueOf(userID), hasNewPost);
		editor.commit();
	}

	public void saveHomeBackgroundTime(long homeBackgroundTime) {
		SharedPreferences sp = getSharedPreferences(SP_HOME_BACKGROUND_TIME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_HOME_BACKGROUND_TIME, homeBackgroundTime);
		editor.commit();
	}

	/**
	 * Writes the flag that isHomePageCategoryDialogVisible reads for the same tag string, inside
	 * the SP_KELU account file.
	 */
	public void saveHomePageCagetoryDialogSetting(String interestTags, boolean show) {
		String key = SP_HOME_PAGE_CATEGORY_SETTING + interestTags;
		SharedPreferences sp = getSharedPreferences(SP_KELU,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, show);
		editor.commit();
	}

	/**
	 * Writes under the same "_"-joined key that getLastNotice reads, so callers must pass the same
	 * id to both methods.
	 */
	public void saveLastNotice(int threadID, boolean isIdle) {
		SharedPreferences sp = getSharedPreferences(SP_NEWNOTICE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(SP_NEWNOTICE + "_" + threadID, isIdle);
		edit.commit();
	}

	public void saveLastNoticeTIME(int threadID, long time) {
		SharedPreferences sp = getSharedPreferences(SP_NEWNOTICE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(SP_NEWNOTICE + "_TIME_" + threadID, time);
		edit.commit();
	}

	/**
	 * Narrows the value to float because SharedPreferences has no double type. A float keeps about
	 * seven significant digits, so a value like 39.9087243 comes back off by up to a few
	 * millionths of a degree; saveLongitude does the same, while saveZone avoids this by storing
	 * strings.
	 */
	public void saveLatitude(double latitude) {
		SharedPreferences share = getSharedPreferences(SP_LATITUDE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		float f = (float) latitude;
		edit.putFloat(SP_LATITUDE, f);
		edit.commit();
	}

	public void saveLongitude(double longitude) {
		SharedPreferences share = getSharedPreferences(SP_LONGITUDE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		float f = (float) longitude;
		edit.putFloat(SP_LONGITUDE, f);
		edit.commit();
	}

	/**
	 * Writes under the same concatenated key that getMaxFriendRootMsgID reads, replacing any
	 * earlier id for that friend.
	 */
	public void saveMaxFriendRootMsgID(long rootMsgID, int friendKey) {
		SharedPreferences sp = getSharedPreferences(SP_MAX_FRIEND_ROOTMSG_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(SP_MAX_FRIEND_ROOTMSG_ID + String.valueOf(friendKey),rootMsgID);
		edit.commit();
	}

	/**
	 * Writes fresh counters for one region and organization pair in a single commit. It leaves
	 * both last-recent ids untouched and sends no broadcast.
	 */
	public void saveMyOrgNewFeedInfo(int regionID,
									 long organizationID,
									 int msgNotReadCount,
									 long recentThreadID,
									 long recentFootprintID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_MY_ORG_NEW_FEED_OID, organizationID);
		editor.putInt(SP_MY_ORG_NEW_FEED_NOT_READ_MSG_COUNT, msgNotReadCount);
		editor.putLong(SP_MY_ORG_NEW_FEED_RECENT_THREAD_ID, recentThreadID);
		editor.putLong(SP_MY_ORG_NEW_FEED_RECENT_FOOTPRINT_ID, recentFootprintID);
		editor.commit();
	}

	public void saveNeedUpdateState(boolean isNeed) {
		SharedPreferences sp = getSharedPreferences(SP_NEED_UPDATE_APK, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_NEED_UPDATE_APK, isNeed);
		editor.commit();
	}

	public void saveNewVersionVoteTipShow(boolean isShow) {
		SharedPreferences sp = getSharedPreferences(SP_NEW_VERSION_VOTE_TIP_IS_SHOW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_NEW_VERSION_VOTE_TIP_IS_SHOW, isShow);
		editor.commit();
	}

	/**
	 * Replaces any object already stored under the key; the map keeps it until removeObject is
	 * called.
	 */
	public void saveObject(long key, Object object) {
		objectMap.put(key, object);
	}

	public void saveOldVersion(int versionCode) {
		SharedPreferences sp = getSharedPreferences(SP_OLD_VERSION, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_OLD_VERSION, versionCode);
		editor.commit();
	}

	/**
	 * Updates only the recent footprint id and then broadcasts the new-feed action. The
	 * last-recent footprint id stays as it was until updateRecentFootprintID2Latest copies the new
	 * one over.
	 */
	public void saveOrgFootprintNew(int regionID, long organizationID, long recentFootprintID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_MY_ORG_NEW_FEED_RECENT_FOOTPRINT_ID, recentFootprintID);
		editor.commit();
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.check.my.org.new.feed.success");
		sendBroadcast(intent);
	}

	/**
	 * Same as saveOrgFootprintNew but for the recent thread id; the last-recent thread id changes
	 * only through updateRecentThreadID2Latest.
	 */
	public void saveOrgFormNew(int regionID, long organizationID, long recentThreadID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_MY_ORG_NEW_FEED_RECENT_THREAD_ID, recentThreadID);
		editor.commit();
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.check.my.org.new.feed.success");
		sendBroadcast(intent);
	}

	/**
	 * Always stores the count but broadcasts only when it is positive, so storing 0 here updates
	 * storage silently. updateMsgNotReadCount2Latest is the variant that zeroes the count and
	 * always broadcasts.
	 */
	public void saveOrgNotReadCount2Latest(int regionID, long organizationID, int notReadCount) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_MY_ORG_NEW_FEED_NOT_READ_MSG_COUNT, notReadCount);
		editor.commit();

		if (notReadCount > 0) {
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.check.my.org.new.feed.success");
			sendBroadcast(intent);
		}
	}

	/**
	 * Replaces all four stored fields of the organization in one commit; getOrgXiaoGuangbo reads
	 * them back.
	 */
	public void saveOrgXiaoGuangbo(long id,
								   String name,
								   String avatarUrlSmall,
								   String description) {
		SharedPreferences sp = getSharedPreferences(SP_ORG_XIAOGUANGBO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_ORG_XIAOGUANGBO_ID, id);
		editor.putString(SP_ORG_XIAOGUANGBO_NAME, name);
		editor.putString(SP_ORG_XIAOGUANGBO_AVATAR, avatarUrlSmall);
		editor.putString(SP_ORG_XIAOGUANGBO_DESC, description);
		editor.commit();
	}

	public void saveOrganizationDynamicPostTipShow(boolean show) {
		SharedPreferences sp = getSharedPreferences(SP_ORGANIZATION_DYNAMIC_POST_TIP_IS_SHOW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_ORGANIZATION_DYNAMIC_POST_TIP_IS_SHOW, show);
		editor.commit();
	}

	public void saveOrganizationHallFirstTipShow(boolean show) {
		SharedPreferences sp = getSharedPreferences(SP_ORGANIZATION_HALL_TIP_IS_SHOW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_ORGANIZATION_HALL_TIP_IS_SHOW, show);
		editor.commit();
	}

	/**
	 * Ignores organization ids of 0 or less, for which the getter then returns 0.
	 */
	public void saveOrganizationNoticeUpdateTime(int organizationID, long time) {
		if (organizationID > 0) {
			SharedPreferences sp = getSharedPreferences(SP_ORGANIZATION_NOTICE_UPDATE_TIME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(SP_ORGANIZATION_NOTICE_UPDATE_TIME + "_" + String.valueOf(organizationID), time);
			editor.commit();
		}
	}

	public void savePackageFullTip(boolean isShow) {
		SharedPreferences sp = getSharedPreferences(SP_PACKAGEFULL_TIP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_PACKAGEFULL_TIP, isShow);
		editor.commit();
	}

	/**
	 * Like saveEmailAccount, but stores login type 1 and the phone entry; the email entry is left
	 * untouched.
	 */
	public void savePhoneAccount(int uid, String phone, String password) {
		SharedPreferences pref = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(SP_USER_UID, uid);
		editor.putInt(SP_USER_LOGIN_TYPE, 1);
		editor.putString(SP_USER_PHONE, phone);
		editor.putString(SP_USER_PASSWORD, TextUtils.isEmpty(password) ? password : MD5Utils.md5(password));
		editor.commit();
	}

	public void saveQQAccessToken(String accessToken) {
		SharedPreferences sp = getSharedPreferences(SP_QQ_AUTHOR_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SP_QQ_ACCESS_TOKEN, accessToken);
		editor.commit();
	}

	/**
	 * Converts a relative lifetime in seconds into an absolute expiry. For example, "7776000"
	 * stores the current time plus 7776000000 ms. A non-numeric string makes Long.parseLong throw
	 * NumberFormatException before anything is written.
	 */
	public void saveQQExpiresIn(String expiresIn) {
		SharedPreferences sp = getSharedPreferences(SP_QQ_AUTHOR_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_QQ_EXPIRES_IN, System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		editor.commit();
	}

	public void saveQQOpenID(String openID) {
		SharedPreferences sp = getSharedPreferences(SP_QQ_AUTHOR_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SP_QQ_OPENID, openID);
		editor.commit();
	}

	/**
	 * Stores the current time under the user id, including ids of 0 or less, which
	 * getQueryUserVersionTime never looks up.
	 */
	public void saveQueryUserVersionTime(int userID) {
		SharedPreferences sp = getSharedPreferences(SP_QUERY_USER_VERSION_TIME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(userID + "", new Date().getTime());
		editor.commit();
	}

	public void saveRefreshMessageTime(long refreshMessageTime) {
		SharedPreferences sp = getSharedPreferences(SP_REFRESH_MESSAGE_TIME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_REFRESH_MESSAGE_TIME, refreshMessageTime);
		editor.commit();
	}

	public void saveStatusBarHeight(int offset) {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_STATUSBAR_HEIGHT, offset);
		editor.commit();
	}

	/**
	 * Stores the current time under the fixed key SP_UPLOAD_USER_VERSION_TIME.
	 */
	public void saveUploadUserVersionTime() {
		SharedPreferences sp = getSharedPreferences(SP_UPLOAD_USER_VERSION_TIME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(SP_UPLOAD_USER_VERSION_TIME, new Date().getTime());
		edit.commit();
	}

	/**
	 * Stores one client id per user id key; clearUser2GetuiClientID removes all of them at once.
	 */
	public void saveUser2GetuiClientID(int userID, String clientID) {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_USER_GEITUI_CLIENTID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(String.valueOf(userID), clientID);
		editor.commit();
	}

	/**
	 * Overwrites every account entry in one commit, hashing the password the same way
	 * saveEmailAccount does.
	 */
	public void saveUserAccount(int uid, int type, String phone, String email, String password, String openID) {
		SharedPreferences pref = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(SP_USER_UID, uid);
		editor.putInt(SP_USER_LOGIN_TYPE, type);
		editor.putString(SP_USER_PHONE, phone);
		editor.putString(SP_USER_EMAIL, email);
		editor.putString(SP_USER_PASSWORD, TextUtils.isEmpty(password) ? password : MD5Utils.md5(password));
		editor.putString(SP_USER_OPENID, openID);
		editor.commit();
	}

	public void saveUserEmail(String email) {
		SharedPreferences pref = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(SP_USER_EMAIL, email);
		editor.commit();
	}

	/**
	 * Marks the topic as queried and replaces both counts, so later addUserJoinedVoteCount calls
	 * count up from topicInitCount.
	 */
	public void saveUserJoinedVote(int topicID, int topicInitCount, int needCount) {
		SharedPreferences sp = getSharedPreferences(SP_USER_JOINED_VOTE_ + String.valueOf(topicID), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_USER_JOINED_VOTE_HAS_QUERY, true);
		editor.putInt(SP_USER_JOINED_VOTE_JOINED_COUNT, topicInitCount);
		editor.putInt(SP_USER_JOINED_VOTE_NEED_COUNT, needCount);
		editor.commit();
	}

	/**
	 * Replaces only the password entry with its MD5 hash and keeps the rest of the account; empty
	 * and null values are handled as in saveEmailAccount.
	 */
	public void saveUserPassword(String password) {
		SharedPreferences pref = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(SP_USER_PASSWORD, TextUtils.isEmpty(password) ? password : MD5Utils.md5(password));
		editor.commit();
	}

	public void saveUserPhone(String phone) {
		SharedPreferences pref = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(SP_USER_PHONE, phone);
		editor.commit();
	}

	/**
	 * Keyed by the user id as text, matching the lookup in getUserVersion.
	 */
	public void saveUserVersion(int userID, String versionDesc) {
		SharedPreferences sp = getSharedPreferences(SP_USER_VERSION, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(userID + "", versionDesc);
		edit.commit();
	}

	/**
	 * A null zone writes nothing. All fields go out in one commit, so getZone never sees a mix of
	 * two zones.
	 */
	public void saveZone(Zone zone) {
		if (zone != null) {
			SharedPreferences sp_zone = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp_zone.edit();
			editor.putLong(SP_ZONE_INFO_ZONE_ID, zone.getZoneID());
			editor.putString(SP_ZONE_NAME, zone.getZoneName());
			editor.putString(SP_ZONE_DESC, zone.getZoneDesc());
			editor.putString(SP_ZONE_NAMER_NAME, zone.getNamerName());
			// A missing post time is stored as 0, which getZone turns back into the epoch date.
			editor.putLong(SP_ZONE_NAMED_TIME, zone.getPostTime() != null ? zone.getPostTime().getTime() : 0);
			editor.putString("SP_ZONE_ADDRESS", zone.getAddress());
			editor.putString(SP_ZONE_COVER_URL, zone.getZoneCover());
			editor.putString("SP_ZONE_COVER_ORIGINAL_URL", zone.getZoneCoverOriginal());
			editor.putString(SP_ZONE_MAP_URL, zone.getMapUrl());
			editor.putString(SP_ZONE_CITY, zone.getCity());
			editor.putLong(SP_ZONE_X, zone.getZoneX());
			editor.putLong(SP_ZONE_Y, zone.getZoneY());
			// Stored as text so that getZone can parse the doubles back at full precision, which
			// putFloat would not keep.
			editor.putString(SP_ZONE_LONGITUDE, String.valueOf(zone.getNamedLongitude()));
			editor.putString(SP_ZONE_LATITUDE, String.valueOf(zone.getNamedLatitude()));
			editor.putBoolean(SP_ZONE_IS_CLOSED, zone.isClosed());
			editor.putBoolean(SP_ZONE_IS_VIRTUAL, zone.isVirtual());
			editor.commit();
		}
	}

	/**
	 * The zone size and gap setters write into SP_ZONE_INFO next to the saved zone, so
	 * clearLatestZone also erases them.
	 */
	public void saveZoneHeight(long height) {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(SP_ZONE_HEIGHT, height);
		editor.commit();
	}

	public void saveZoneHeightGap(int gap) {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SP_ZONE_HEIGHT_GAP, gap);
		editor.commit();
	}

	public void saveZoneInfoHeight(int offset) {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_BROWSE_LAYOUT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_ZONE_INFO_HEIGHT, offset);
		editor.commit();
	}

	public void saveZoneWidth(long width) {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(SP_ZONE_WIDTH, width);
		editor.commit();
	}

	public void saveZoneWidthGap(int gap) {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SP_ZONE_WIDTH_GAP, gap);
		editor.commit();
	}

	/**
	 * Updates the cached field and the stored key together; getDynamicKey later reads the stored
	 * copy.
	 */
	public void setDynamicKey(String dynamicKey) {
		this.dynamicKey = dynamicKey;
		SharedPreferences sp = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SP_USER_DYNAMIC_KEY, dynamicKey);
		editor.commit();
	}

	/**
	 * Stores false so that isFootprintPostGuide reports the guide as done, for this user only; the
	 * other guide setters below work the same way.
	 */
	public void setFootprintPostGuide(int userID) {
		String key = SP_NEWBIE_GUIDE_FOOTPRINT_POST + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NEWBIE_GUIDE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, false);
		editor.commit();
	}

	public void setFoundCrackZoneGuide(int userID) {
		String key = SP_NEWBIE_GUIDE_EXPLORE_CRACK + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NEWBIE_GUIDE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, false);
		editor.commit();
	}

	public void setFoundNamedZoneGuide(int userID) {
		String key = SP_NEWBIE_GUIDE_EXPLORE_NAMED_LAND + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NEWBIE_GUIDE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, false);
		editor.commit();
	}

	public void setFoundUnNamedZoneGuide(int userID) {
		String key = SP_NEWBIE_GUIDE_EXPLORE_NEW_LAND + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NEWBIE_GUIDE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, false);
		editor.commit();
	}

	public void setHasExploreLand(boolean hasExploreLand) {
		this.exploreLandFound = hasExploreLand;
	}

	/**
	 * Only sets the flag; clearUserAccount removes it together with the password.
	 */
	public void setHasPassword(boolean hasPassword) {
		SharedPreferences pref = getSharedPreferences(SP_KELU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(SP_HAS_PASSWORD, hasPassword);
		editor.commit();
	}

	/**
	 * These three setters change in-memory flags only, which are lost when the process ends.
	 */
	public void setIsDownloadNotice(boolean isDownloadNotice) {
		downloadNotice = isDownloadNotice;
	}

	public void setIsHome(boolean isHome) {
		homeShowing = isHome;
	}

	/**
	 * The three per-user switch setters use the same "_"-joined keys that the isShow... getters
	 * read.
	 */
	public void setIsShowNotification(int userID, boolean isShow) {
		SharedPreferences sp = getSharedPreferences(SP_NOTIFICATION_SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(NOTIFICATION_SETTING + "_" + String.valueOf(userID), isShow);
		editor.commit();
	}

	public void setIsShowSoundNotification(int userID, boolean isShow) {
		SharedPreferences sp = getSharedPreferences(SP_NOTIFICATION_SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(NOTIFICATION_SETTING_SOUND + "_" + String.valueOf(userID), isShow);
		editor.commit();
	}

	public void setIsShowVibrateNotification(int userID, boolean isShow) {
		SharedPreferences sp = getSharedPreferences(SP_NOTIFICATION_SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(NOTIFICATION_SETTING_VIBRATE + "_" + String.valueOf(userID), isShow);
		editor.commit();
	}

	/**
	 * Stores true, the opposite of the guide setters, because isNewRegisterUser defaults to false.
	 */
	public void setNewRegisterUser(int userID) {
		String key = SP_NEWBIE_GUIDE_IS_REGISTER_USER + "_" + String.valueOf(userID);
		SharedPreferences sp = getSharedPreferences(SP_NEWBIE_GUIDE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, true);
		editor.commit();
	}

	public void setNowChatPeerID(int nowChatPeerID) {
		nowChatPeerId = nowChatPeerID;
	}

	/**
	 * Passing null unbinds the service, after which getHttpFileManager and getHttpZoneManager
	 * return null.
	 */
	public void setService(KeluService keluService) {
		this.keluService = keluService;
	}

	/**
	 * Writes the same SP_GPS_TIP key as saveGPSDontAsk.
	 */
	public void setShowAccuracyTip(boolean isShow) {
		SharedPreferences sp = getSharedPreferences(SP_GPS_TIP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_GPS_TIP, isShow);
		editor.commit();
	}

	/**
	 * Writes SP_FOOTPRINT_GUIDE_IS_SHOW; no getter in this class reads it.
	 */
	public void setShowFootprintGuide(boolean isShow) {
		SharedPreferences sp = getSharedPreferences(SP_FOOTPRINT_GUIDE_IS_SHOW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_FOOTPRINT_GUIDE_IS_SHOW, isShow);
		editor.commit();
	}

	public void setStartupAnimationDisplayed(boolean displayed) {
		SharedPreferences sp = getSharedPreferences(SP_STARTUP_ANIMATION_DISPLAYED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SP_STARTUP_ANIMATION_DISPLAYED, displayed);
		editor.commit();
	}

	/**
	 * Changes the map URL only when zoneID matches the stored zone. With no zone stored, the
	 * stored id reads 0, so a zoneID of 0 still matches.
	 */
	public void setZoneMapUrl(long zoneID, String mapUrl) {
		SharedPreferences sharedPreferences = getSharedPreferences(SP_ZONE_INFO, Context.MODE_PRIVATE);
		long localZoneID = sharedPreferences.getLong(SP_ZONE_INFO_ZONE_ID, 0);
		if (zoneID == localZoneID) {
			// Null or empty URLs are ignored, so an earlier map URL is never blanked out through
			// this method.
			if (mapUrl != null && !"".equals(mapUrl)) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(SP_ZONE_MAP_URL, mapUrl);
				editor.commit();
			}
		}
	}

	/**
	 * Both overloads post a task to uiHandler, so they can be called from any thread; the posted
	 * task builds and shows the toast.
	 */
	public void showToast(int resId, boolean isLong) {
		uiHandler.post(new ToastResIdTask(this, resId, isLong));
	}

	public void showToast(String message, boolean isLong) {
		uiHandler.post(new ToastStringTask(this, message, isLong));
	}

	/**
	 * Sets the pair's unread count to 0 and broadcasts, even when the count was already 0.
	 */
	public void updateMsgNotReadCount2Latest(int regionID, long organizationID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SP_MY_ORG_NEW_FEED_NOT_READ_MSG_COUNT, 0);
		editor.commit();
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.check.my.org.new.feed.success");
		sendBroadcast(intent);
	}

	/**
	 * Copies the stored recent footprint id into the last-recent slot so that the two match, then
	 * broadcasts. With nothing stored, the last-recent id becomes 0.
	 */
	public void updateRecentFootprintID2Latest(int regionID, long organizationID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		long footPrintId = sp.getLong(SP_MY_ORG_NEW_FEED_RECENT_FOOTPRINT_ID, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_MY_ORG_NEW_FEED_LAST_RECENT_FOOTPRINT_ID, footPrintId);
		editor.commit();
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.check.my.org.new.feed.success");
		sendBroadcast(intent);
	}

	/**
	 * Sets both the recent and the last-recent footprint id to the given value in one commit and,
	 * unlike the two-argument form, sends no broadcast.
	 */
	public void updateRecentFootprintID2Latest(int regionID, long organizationID, long newFootprintID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_MY_ORG_NEW_FEED_RECENT_FOOTPRINT_ID, newFootprintID);
		editor.putLong(SP_MY_ORG_NEW_FEED_LAST_RECENT_FOOTPRINT_ID, newFootprintID);
		editor.commit();
	}

	/**
	 * Thread-id counterpart of updateRecentFootprintID2Latest: it copies the recent thread id into
	 * the last-recent slot and then broadcasts.
	 */
	public void updateRecentThreadID2Latest(int regionID, long organizationID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		long newThreadID = sp.getLong(SP_MY_ORG_NEW_FEED_RECENT_THREAD_ID, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_MY_ORG_NEW_FEED_LAST_RECENT_THREAD_ID, newThreadID);
		editor.commit();
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.check.my.org.new.feed.success");
		sendBroadcast(intent);
	}

	/**
	 * Sets both thread ids to the given value in one commit and sends no broadcast.
	 */
	public void updateRecentThreadID2Latest(int regionID, long organizationID, long newThreadID) {
		String spName = SP_MY_ORG_NEW_FEED_ + regionID + "_" + organizationID;
		SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SP_MY_ORG_NEW_FEED_RECENT_THREAD_ID, newThreadID);
		editor.putLong(SP_MY_ORG_NEW_FEED_LAST_RECENT_THREAD_ID, newThreadID);
		editor.commit();
	}

	/**
	 * Opens "kelu.db" through a writable database on the first call and keeps the master in a
	 * static field for the rest of the process; the context is used only on that first call.
	 */
	public static DaoMaster getDaoMaster(Context context) {
		if (daoMaster == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "kelu.db", null);
			daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return daoMaster;
	}

	/**
	 * Creates one session from the master on the first call and returns that same session
	 * afterwards, so all callers share it.
	 */
	public static DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = getDaoMaster(context);
			}
			daoSession = daoMaster.newSession();
		}
		return daoSession;
	}

	/**
	 * Creates the shared executor on the first call and returns it on every later call.
	 */
	public static HttpExecutor getThreadPool() {
		if (threadPool == null) {
			threadPool = new HttpExecutor();
		}
		return threadPool;
	}

	/**
	 * Returns the "thumbs" cache directory from FileUtils, or null while app is unset, as in any
	 * process other than the main one.
	 */
	public static File getThumbCacheDirectory() {
		File directory = null;
		if (app != null) {
			directory = FileUtils.getCacheDiskPath(app, "thumbs");
		}
		return directory;
	}

	/**
	 * Returns false both when app is unset and when the available-space reading is below
	 * AVAILABLE_SPACE, and true otherwise.
	 */
	public static boolean isAvailableSpace() {
		if (app != null) {
			double space = FileUtils.showFileAvailable(app);
			if (space < AVAILABLE_SPACE) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * On Gingerbread and later, asks Environment directly; on older versions, it treats the
	 * "removed" storage state as removable.
	 */
	public static boolean isExternalStorageRemovable() {
		if (DeviceUtils.hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		return "removed".equals(Environment.getExternalStorageState());
	}

	/**
	 * Points the video recorder's cache at DCIM/Camera/kelu/ and initializes it, recording the
	 * outcome in videoInitSuccess.
	 */
	private void initVideoCamera() {
		try {
			File sdDcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			// On devices that DeviceUtils.isZte flags and that have no DCIM directory, the path is
			// rewritten from "/sdcard/" to "/sdcard-ext/" before appending the cache folder.
			if (DeviceUtils.isZte()) {
				if (sdDcimDir.exists()) {
					VCamera.setVideoCachePath(sdDcimDir + "/Camera/kelu/");
				} else {
					VCamera.setVideoCachePath(sdDcimDir.getPath().replace("/sdcard/", "/sdcard-ext/") + "/Camera/kelu/");
				}
			} else {
				VCamera.setVideoCachePath(sdDcimDir + "/Camera/kelu/");
			}
			VCamera.setDebugMode(false);
			VCamera.initialize(this);
			videoInitSuccess = true;
			// AssertService is started only after initialization has succeeded, because any
			// earlier throw jumps straight to a catch block.
			startService(new Intent(this, AssertService.class));
		} catch (Exception e) {
			// Any exception or Error, including UnsatisfiedLinkError from a missing native
			// library, only sets the flag to false, so app startup continues without video
			// support.
			videoInitSuccess = false;
		} catch (UnsatisfiedLinkError e) {
			videoInitSuccess = false;
		} catch (Error e) {
			videoInitSuccess = false;
		}
	}
}
