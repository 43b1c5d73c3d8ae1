/*
 * Builds and posts the organization-related HTTP requests and pairs each one with its response
 * handler. Every request carries the same authentication fields: the application's uid, the
 * dynamic user key, version 1 and a serial number. The serial number comes from the application,
 * except in replyOrganizationPost, where the caller supplies it. The static methods need only the
 * application and its shared client. The instance methods also need the service, which their
 * handlers use to broadcast results.
 */
package com.selbebex.kelu.service.footprint;

import android.os.Bundle;
import android.os.Handler;

import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class OrganizationRequests {

	/**
	 * Exposed to the handlers in this package for sendBroadcast.
	 */
	KeluService service;
	private AsyncHttpClient httpClient;
	private Handler handler;
	/**
	 * Exposed to the handlers for the uid, toasts and database managers.
	 */
	MainApplication application;

	public OrganizationRequests(KeluService service) {
		this.service = service;
		application = (MainApplication) service.getApplication();
		// Created on the constructing thread, so that thread needs a Looper; onDestroy clears
		// anything posted to it.
		handler = new Handler();
		httpClient = application.getHttpClient();
	}
	
	/**
	 * Reports a behavior of type opType on thread postId; BehaviorCallback discards the reply.
	 */
	public static void behaviorOrgPost(MainApplication application, final long postId, final int opType) {
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("threadID", postId);
		params.put("behavior", opType);
		
		application.getHttpClient().post(StringUtils.utf8Encode(ServerUrls.behaveThreadUrl), params, new BehaviorCallback());
	}
	
	/**
	 * Deletes thread postId; only a server-side failure is shown, as an errorMsg toast.
	 */
	public static void delOrgPost(MainApplication application, long postId) {
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("threadID", postId);
		
		application.getHttpClient().post(StringUtils.utf8Encode(ServerUrls.deleteThreadUrl), params, new DeleteOrgPostCallback(application));
	}
	
	/**
	 * Deletes one reply by id; DeleteReplyCallback ignores the answer.
	 */
	public static void delOrgPostReply(MainApplication application, long replyId) {
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("replyID", replyId);
		
		application.getHttpClient().post(StringUtils.utf8Encode(ServerUrls.deleteThreadReplyUrl), params, new DeleteReplyCallback());
	}
	
	/**
	 * Fetches the organizations that user checkUid has joined. The parsed list replaces that
	 * user's local cache, and the listener, which may be null, hears success or failure.
	 * needRefreshLocalOrgList makes a successful parse start the service.
	 */
	public static void getUserJoinedOrganizationList(MainApplication application,
			int checkUid, OrganizationCallback listener, boolean needRefreshLocalOrgList) {
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("targetUid", checkUid);
		
		application.getHttpClient().post(application, ServerUrls.getUserJoinedOrganizationListUrl,
				params, new UserOrgListCallback(checkUid, application, listener, needRefreshLocalOrgList));
	}
	
	/**
	 * Sticks thread postId; StickThreadCallback ignores the answer.
	 */
	public static void stickThread(MainApplication application, long postId) {
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("threadID", postId);
		
		application.getHttpClient().post(StringUtils.utf8Encode(ServerUrls.stickThreadUrl), params, new StickThreadCallback());
		
	}
	
	/**
	 * Result listener for getUserJoinedOrganizationList; onFail receives the HTTP status, which
	 * for a server-side false result is the 200 of the delivered reply.
	 */
	public interface OrganizationCallback {
		public void onFail(int httpStatusCode);
		public void keluOnSuccess();
	}
	
	/**
	 * Name and description default to empty and the file id defaults to 0 when missing; the
	 * outcome is reported only as the succeed or fail apply broadcast.
	 */
	public void applyOrganization(Bundle orgInfo) {
		final String orgName = orgInfo.getString("ORGANIZATION_NAME", "");
		final String orgDesc = orgInfo.getString("ORGANIZATION_DESC", "");
		final long fileId = orgInfo.getLong("FILE_ID");
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("name", orgName);
		params.put("description", orgDesc);
		params.put("fileID", fileId);
		
		application.getHttpClient().post(service, ServerUrls.applyOrganizationUrl, params, new ApplyOrgCallback(this));
	}
	
	/**
	 * Missing post and reply-to ids default to 0. The caller's SN is sent and is also echoed, with
	 * the post id, in the result broadcast, letting receivers match a result to its request.
	 */
	public void replyOrganizationPost(Bundle orgInfo) {
		
		final long postId = orgInfo.getLong("ORGANIZATION_POST_ID", 0);
		final long replyToId = orgInfo.getLong("ORGANIZATION_POST_REPLY_TOID", 0);
		final String content = orgInfo.getString("ORGANIZATION_POST_REPLY_CONTENT", "");
		final long sn = orgInfo.getLong("SN");

		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", sn);
		params.put("threadID", postId);
		params.put("toReplyID", replyToId);
		params.put("text", content);

		httpClient.post(service, StringUtils.utf8Encode(ServerUrls.replyOrganizationPostUrl), params, new ReplyPostCallback(
				this, sn, postId));

	}
	
	/**
	 * Asks which of the user's organizations have new posts; NewFeedParser saves the results and
	 * announces them with a broadcast.
	 */
	public void checkMyOrgNewFeed() {

		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());

		httpClient.post(StringUtils.utf8Encode(ServerUrls.checkMyOrgNewFeedUrl), params, new NewFeedCallback(this));
	}
	
	/**
	 * A null bundle sends nothing. The organization name and icon URL are not sent to the server;
	 * they travel in the callback and are saved locally only if the invitation succeeds.
	 */
	public void inviteFriendIntoOrg(Bundle inviteFriendBundle) {
		if(inviteFriendBundle == null) return;
		final long orgId = inviteFriendBundle.getLong("ORGANIZATION_ID");
		final String orgName = inviteFriendBundle.getString("ORGANIZATION_NAME");
		final String orgIconUrl = inviteFriendBundle.getString("ORGANIZATION_ICON_URL");
		final int invitedUserId = inviteFriendBundle.getInt("USER_ID");
		final int selfId = application.getUid();

		RequestParams params = new RequestParams();
		params.put("uid", selfId);
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("orgID", orgId);
		params.put("invitedUserID", invitedUserId);

		httpClient.post(service, StringUtils.utf8Encode(ServerUrls.inviteToOrgUrl), params, new InviteCallback(this,
				invitedUserId, orgId, orgName, orgIconUrl, selfId));
	}
	
	/**
	 * Clears only the handler; requests already posted are not cancelled, and their handlers keep
	 * a reference to this object.
	 */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
