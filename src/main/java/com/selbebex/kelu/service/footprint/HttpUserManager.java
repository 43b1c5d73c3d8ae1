/*
 * Builds and posts the user-related HTTP requests that a KeluService needs, each with its own
 * response handler. The handlers shown parse the reply and then either broadcast the outcome
 * through the service or call a callback supplied by the caller. Most requests carry the
 * application's current uid, the dynamic user key, version 1 and a serial number from
 * MainApplication. Request-specific fields often come from a Bundle. Handlers keep a reference to
 * this manager so they can reach service, application, handler and the retry fields; those fields
 * are package-private for that reason. The two static methods need no instance and report only to
 * their callback.
 */
package com.selbebex.kelu.service.footprint;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.MediaMessage;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HttpUserManager {

	/**
	 * Taken from the application once, at construction time.
	 */
	private AsyncHttpClient httpClient;
	KeluService service;
	MainApplication application;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * this manager. It schedules the push client ID retries.
	 */
	Handler handler;
	/**
	 * Number of push client ID retries so far. PushClientIdRetryTask increments it, a true server
	 * result resets it to 0, and no retry is scheduled once it reaches 10.
	 */
	int retryCount = 0;
	/**
	 * Fixed delay in milliseconds before each retry: 10000 ms, or 10 seconds. It does not grow
	 * between attempts.
	 */
	int retryDelay = 10000;

	public HttpUserManager(KeluService service) {
		this.service = service;
		this.application = (MainApplication) service.getApplication();
		this.handler = new Handler();
		this.httpClient = application.getHttpClient();
	}

	public void clearCache() {

	}

	public void uploadUserVersion() {
		int uid = application.getUid();
		// With a uid of 0, nothing is sent.
		if (uid != 0) {
			RequestParams params = new RequestParams();
			params.put("uid", application.getUid());
			params.put("userKey", application.getDynamicKey());
			params.put("version", 1);
			params.put("sn", application.getSn());
			params.put("versioncode", application.getApkVersionCode());
			params.put("osType", "Android");
			params.put("imTypeList", "1,2,3,4,5,6,7,8,9,10,11");
			httpClient.post(application,
					StringUtils.utf8Encode(ServerUrls.uploadUserVersion),
					params, new AsyncResponseHandler(this));
		}
	}

	/**
	 * Static, and uses the uid the caller passes instead of the application's. It asks for 21
	 * pictures starting at maxID; PictureWallHandler turns the reply into calls on callback.
	 */
	public static void findByPictureList(MainApplication application, int uid,
			int targetToid, int maxID, PictureWallCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("targetUid", targetToid);
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("maxID", maxID);
		params.put("count", 21);
		application.getHttpClient().post(application,
				StringUtils.utf8Encode(ServerUrls.getUserCenterPhotoWallUrl),
				params, new PictureWallHandler(callback));
	}

	/**
	 * Sends minSn as maxID, minCount as count and allInfo as parentType. UserHistoryHandler
	 * reports the result through callback and passes targetUid back when the reply has no user.
	 */
	public static void queryUserHistory(MainApplication application,
			int targetUid, long minSn, int minCount, int allInfo,
			UserHistoryCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("targetUid", targetUid);
		params.put("maxID", minSn);
		params.put("count", minCount);
		params.put("parentType", allInfo);
		Log.v("[HttpUserManager]", "queryUserHistory. targetUid="
				+ targetUid);
		application.getHttpClient().post(application,
				StringUtils.utf8Encode(ServerUrls.queryUserHistoryUrl), params,
				new UserHistoryHandler(callback, application, targetUid));
	}

	public void queryUser(Bundle bundle) {
		// A null bundle sends nothing.
		if (bundle != null){
			ArrayList<Integer> queryUidList = bundle.getIntegerArrayList("QUERY_UID_LIST");
			// A missing list is sent as an empty JSON array. For example, uids 3 and 7 are sent as
			// the string "[3,7]".
			if (queryUidList == null){
				queryUidList = new ArrayList<Integer>();
			}
			Gson gson = new Gson();
			String queryUidListStr = gson.toJson(queryUidList);
			RequestParams params = new RequestParams();
			params.put("uid", application.getUid());
			params.put("userKey", application.getDynamicKey());
			params.put("version", 1);
			params.put("sn", application.getSn());
			params.put("userIDList", queryUidListStr);
			// QueryUserHandler parses the reply on the thread pool and broadcasts the uids that
			// come back.
			httpClient.post(service,
					StringUtils.utf8Encode(ServerUrls.queryUserUrl), params,
					new QueryUserHandler(this));
		}
	}

	/**
	 * Uploads only when the uid is above 0, a current client ID exists, and none has been stored
	 * yet for this uid. On success, PushClientIdHandler stores the pair, so later calls send
	 * nothing. On failure it schedules a retry that calls this method again.
	 */
	public void pushGetuiClientID() {
		int uid = application.getUid();
		String currentClientID = application.getGetuiClientID();
		String lastClientID = application.getUser2GetuiClientID(uid);
		if (application.getUid() > 0 && lastClientID == null
				&& currentClientID != null) {
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("userKey", application.getDynamicKey());
			params.put("version", 1);
			params.put("sn", application.getSn());
			params.put("clientID", currentClientID);
			// uid and currentClientID go to the handler, so the pair stored on success is the pair
			// that was sent, even if the application's values change in the meantime.
			httpClient.post(service,
					StringUtils.utf8Encode(ServerUrls.pushGetuiClientIDUrl),
					params, new PushClientIdHandler(this, uid, currentClientID));
		}
	}

	/**
	 * 身份处理
	 * 
	 * @param bundle
	 */
	public void modifyHomePagePermission(Bundle bundle) {
		String homePagePermission;// 身份信息
		if (bundle != null) {
			// A missing key is sent as an empty string.
			homePagePermission = bundle.getString("HOME_PAGE_PERMISSION", "");
			RequestParams params = new RequestParams();
			params.put("uid", application.getUid());
			params.put("userKey", application.getDynamicKey());
			params.put("version", 1);
			params.put("sn", application.getSn());
			params.put("homepagePermission", homePagePermission);
			Log.v("[HttpUserManager]", "modifyHomePagePermission. homepagePermission="
					+ homePagePermission);
			httpClient.post(service, StringUtils
					.utf8Encode(ServerUrls.modifyHomepagePermissionUrl),
					params, new HomePagePermissionHandler(this));
		}
	}

	public void modifyHomePagePermissionDetail(Bundle bundle) {
		if (bundle != null) {
			// Here sn comes from the bundle's SN entry, not from the application. Absent keys read
			// as 0 and are still sent.
			long sn = bundle.getLong("SN");
			int pType = bundle.getInt("HOME_PAGE_PERMISSION_DETAIL_TYPE");
			int action = bundle.getInt("HOME_PAGE_PERMISSION_DETAIL_ACTION");
			RequestParams params = new RequestParams();
			params.put("uid", application.getUid());
			params.put("userKey", application.getDynamicKey());
			params.put("version", 1);
			params.put("sn", sn);
			params.put("type", pType);
			params.put("action", action);
			Log.v("[HttpUserManager]",
					"modifyHomePagePermissionDetail. type=" + pType + ", action=" + action);
			httpClient
					.post(service, StringUtils
							.utf8Encode(ServerUrls.modifyHomepagePermissionDetailUrl),
							params,
							new HomePagePermissionResponseHandler(this));
		}
	}

	public void isUserFriend(Bundle bundle) {
		if (bundle != null) {
			int blackFriendUid = bundle.getInt("USER_FRIEND_ID");
			// USER_FRIEND_ID reads as 0 when absent, so a missing or non-positive id sends
			// nothing. The id also goes to FriendCheckHandler.
			if (blackFriendUid > 0) {
				int uid = application.getUid();
				RequestParams params = new RequestParams();
				params.put("uid", uid);
				params.put("userKey", application.getDynamicKey());
				params.put("version", 1);
				params.put("sn", application.getSn());
				params.put("friendUid", blackFriendUid);
				httpClient
						.post(service,
								StringUtils
										.utf8Encode(ServerUrls.isUserFriendUrl),
								params,
								new FriendCheckHandler(this, blackFriendUid));
			}
		}
	}

	/**
	 * Asks for 30 friends per request, excluding the uids listed in the bundle. That list is
	 * serialized the same way as in queryUser, and a missing list becomes "[]".
	 */
	public void getUserFriendList(Bundle bundle) {
		if (bundle != null) {
			ArrayList<Integer> excludingIDs = bundle
					.getIntegerArrayList("USER_FRIEND_EXCLUDING_ID_LIST");
			if (excludingIDs == null){
				excludingIDs = new ArrayList<Integer>();
			}
			Gson gson = new Gson();
			String excludingIDsStr = gson.toJson(excludingIDs);
			int uid = application.getUid();
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("userKey", application.getDynamicKey());
			params.put("version", 1);
			params.put("sn", application.getSn());
			params.put("count", 30);
			params.put("excludingUidList", excludingIDsStr);
			httpClient
					.post(service,
							StringUtils
									.utf8Encode(ServerUrls.getUserFriendListUrl),
							params, new FriendListHandler(this, uid));
		}
	}

	public void delFriendAndReport(Bundle bundle) {
		if (bundle != null) {
			int blackFriendId = bundle.getInt("PEER_ID");
			// A missing or non-positive PEER_ID sends nothing; a missing REASON is sent as an
			// empty string.
			if (blackFriendId > 0) {
				int uid = application.getUid();
				String report = bundle.getString("REASON", "");
				RequestParams params = new RequestParams();
				params.put("uid", uid);
				params.put("userKey", application.getDynamicKey());
				params.put("version", 1);
				params.put("sn", application.getSn());
				params.put("blackUid", blackFriendId);
				params.put("reportReason", report);
				httpClient
						.post(service,
								StringUtils
										.utf8Encode(ServerUrls.delFriendAndReportUrl),
								params, new BlackFriendReportHandler(this, uid));
			}
		}
	}

	public void setUserAvatar(Bundle bundle) {
		// A missing FILE_ID reads as 0 and is still sent.
		long fileID = bundle.getLong("FILE_ID");
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("fileID", fileID);
		httpClient.post(service,
				StringUtils.utf8Encode(ServerUrls.setUserAvatarUrl), params,
				new SetAvatarHandler(this));
	}

	/**
	 * Implemented by callers of findByPictureList. The failure method receives the raw HTTP data
	 * unchanged. The success method receives the parsed pictures and the value of the reply's
	 * isEnd field.
	 */
	public interface PictureWallCallback {

		void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error);

		void keluOnSuccess(List<MediaMessage> pictures,
				boolean ifHaveMoreePictures);

	}

	/**
	 * Called by UserHistoryHandler with the current application uid first. On failure, result is
	 * false, isEnd is true, and user, homePageInfo and the list are null.
	 */
	public interface UserHistoryCallback {
		void onGetUserHistory(int fromUid, boolean result, int errorCode,
				String errorMsg, boolean isEnd, int targetUid, UserInfo2 user,
				HomePageInfo homePageInfo,
				ArrayList<UserHistoryItem> userHistoryItemList);
	}

	/**
	 * Same guard and REASON default as delFriendAndReport. The peer goes in targetUid, and
	 * BlockReportHandler receives both the peer id and the current uid.
	 */
	public void blockAndReport(Bundle bundle) {
		if (bundle != null) {
			int blockUserId = bundle.getInt("PEER_ID");
			if (blockUserId > 0) {
				int uid = application.getUid();
				String report = bundle.getString("REASON", "");
				RequestParams params = new RequestParams();
				params.put("uid", uid);
				params.put("userKey", application.getDynamicKey());
				params.put("version", 1);
				params.put("sn", application.getSn());
				params.put("targetUid", blockUserId);
				params.put("reportReason", report);
				httpClient
						.post(service,
								StringUtils
										.utf8Encode(ServerUrls.blockAndReportUrl),
								params, new BlockReportHandler(this,
                                        blockUserId, uid));
			}
		}
	}

	public void onDestroy() {
		// Removes pending retry tasks, so no push client ID upload fires after this call.
		handler.removeCallbacksAndMessages(null);
	}

}
