/*
 * Builds the server endpoint URLs the app calls and keeps them in public static fields for the
 * rest of the code to read. Every URL field starts null and gets its value only when init runs, so
 * init must be called before any request code reads a field. init first lets three JVM system
 * properties replace the default hosts and scheme. It then joins a scheme, one of two hosts and a
 * fixed path into each field. Most endpoints go to the main host, while the image, voice and video
 * upload endpoints go to a separate upload host.
 */
package com.selbebex.kelu.util;

import android.content.Context;

import com.selbebex.kelu.service.MainApplication;

public class ServerUrls {

	/**
	 * Default main host. init may replace it from the kelu.server.host property, then uses it as
	 * the authority part of every URL except the three rivenUploader ones. init writes the
	 * resolved value back here, so a later init call with the property unset keeps the value found
	 * earlier instead of returning to this default.
	 */
	private static String serverHost = "203.0.113.10";
	/**
	 * Default host for the three rivenUploader endpoints (image, voice, video), which init may
	 * replace from kelu.upload.host. The generic file upload URL does not use it and goes to the
	 * main host instead.
	 */
	private static String uploadHost = "203.0.113.11";
	/**
	 * Scheme used only by the password, login, register and account-binding URLs, which init may
	 * replace from kelu.server.scheme. The value is placed directly before "://" with no checks,
	 * so it has to be a bare scheme such as https, without a trailing colon or slashes.
	 */
	private static String serverScheme = "https";
	/**
	 * Each URL field below is public, static and non-final, and stays null until init assigns it.
	 * Code that reads one before init gets null. Any code can reassign a field afterwards, which
	 * changes the URL for every later reader.
	 */
	public static String checkVersionWithUidUrl = null;
	public static String reportErrorUrl = null;
	public static String sendFeedbackUrl = null;
	public static String queryZoneUrl = null;
	public static String enterZoneUrl = null;
	public static String querySpecifyZoneUrl = null;
	public static String queryVirtualZoneUrl = null;
	public static String queryNeighbourZoneInRangeUrl = null;
	public static String getLatestCreatedZoneListUrl = null;
	public static String queryUserVisitedZoneUrl = null;
	public static String queryZoneHistoryUrl = null;
	public static String uploadFileUrl = null;
	public static String uploadImageUrl = null;
	public static String uploadVoiceUrl = null;
	public static String uploadVideoUrl = null;
	public static String postMsgUrl = null;
	public static String postVoteMsgUrl = null;
	public static String postMusicMsgUrl = null;
	public static String postVideoMsgUrl = null;
	public static String queryMsgUrl = null;
	public static String queryZoneMessages = null;
	public static String getFriendMsgListUrl = null;
	public static String getMsgReplyUrl = null;
	public static String postMsgReplyUrl = null;
	public static String postMsgLikeUrl = null;
	public static String voteMsgUrl = null;
	public static String queryMsgVotedPeoplesUrl = null;
	public static String queryJoinedVoteCountUrl = null;
	public static String addFriendRequestUrl = null;
	public static String handlerFriendRequestUrl = null;
	public static String getBlockedListUrl = null;
	public static String sendMessageUrl = null;
	public static String sendVideoUrl = null;
	public static String sendMusicUrl = null;
	public static String sendGifMessageUrl = null;
	public static String getMessagesUrl = null;
	public static String notifyMessagesReceivedUrl = null;
	public static String blockUserMessageUrl = null;
	public static String unBlockUserMessageUrl = null;
	public static String getUserFriendListUrl = null;
	public static String isUserFriendUrl = null;
	public static String getNotDoLikeFriendListUrl = null;
	public static String inviteFriendDoLikeUrl = null;
	public static String getNewNoticeListUrl = null;
	public static String checkNewNoticeUrl = null;
	public static String getAddFriendRequestNoticeUrl = null;
	public static String getAcceptFriendResultNoticeUrl = null;
	public static String getFriendRequestNoticeUrl = null;
	public static String notifyAddFriendRequestNoticeReceivedUrl = null;
	public static String notifyAcceptFriendResultNoticeReceivedUrl = null;
	public static String notifyFootprintNoticeReceivedUrl = null;
	public static String getMessageDriftingZoneListUrl = null;
	public static String getActiveZoneListUrl = null;
	public static String queryUserUrl = null;
	public static String resetPasswordByEmailUrl = null;
	public static String resetPasswordByPhoneUrl = null;
	public static String modifyPasswordUrl = null;
	public static String loginByEmailUrl = null;
	public static String loginByPhoneUrl = null;
	public static String loginByCommonAccountUrl = null;
	public static String registerByEmailUrl = null;
	public static String registerByPhoneUrl = null;
	public static String registerByCommonAccountUrl = null;
	public static String setUserAvatarUrl = null;
	public static String commonAccountRegCheckUrl = null;
	public static String phoneRegCheckUrl = null;
	public static String emailRegCheckUrl = null;
	public static String bindCommonAccountUrl = null;
	public static String bindEmailUrl = null;
	public static String bindPhoneUrl = null;
	public static String getCapthaUrl = null;
	public static String verifyCapthaUrl = null;
	public static String zoneNameRuleUrl = null;
	public static String checkZoneNameUrl = null;
	public static String getZoneDefaultCoverUrl = null;
	public static String setNewLandUrl = null;
	public static String setZoneCoverUrl = null;
	public static String renameZoneUrl = null;
	public static String reactiveZoneUrl = null;
	public static String queryLatestVisitorsUrl = null;
	public static String getRecommendStrangerListUrl = null;
	public static String queryRecommendFriendsOfFriendsListUrl = null;
	public static String getRecommendDoLikePersonListUrl = null;
	public static String searchUserByKeywordUrl = null;
	public static String checkFriendNewPostUrl = null;
	public static String queryUserRelationshipUrl = null;
	public static String delFriendUrl = null;
	public static String blackFriendUrl = null;
	public static String blockAndReportUrl = null;
	public static String delFriendAndReportUrl = null;
	public static String recoverFriendUrl = null;
	public static String getBlackListUrl = null;
	public static String queryMessageLikeUsersUrl = null;
	public static String getUserJoinedOrganizationListUrl = null;
	public static String getOrganizationMemberListUrl = null;
	public static String getOrganizationFootprintListUrl = null;
	public static String checkInCheckOutOrganizationUrl = null;
	public static String checkInOrganizationUrl = null;
	public static String checkOutOrganizationUrl = null;
	/**
	 * Fields without an initializer, like this one, still start as null, since that is Java's
	 * default for static references. They therefore behave the same as the fields set to null
	 * explicitly.
	 */
	public static String outInOrgUrl;
	public static String checkOrganizationNewFootprintUrl = null;
	public static String getOrganizationPostDetailUrl = null;
	public static String getOrganizationRuleUrl = null;
	public static String queryOrganizationsByOIDList = null;
	public static String queryOrganizationMainInfoUrl = null;
	public static String searchOrganizationUrl = null;
	public static String queryOrganizationHallFirstPageUrl = null;
	public static String queryOrganizationHallPostListUrl = null;
	public static String modifyHomepagePermissionUrl = null;
	public static String modifyHomepagePermissionDetailUrl = null;
	public static String queryUserHistoryUrl = null;
	public static String getZoneCountInCityUrl = null;
	public static String getUserCenterPhotoWallUrl = null;
	public static String delFootprintUrl = null;
	public static String reportFootprintUser = null;
	public static String uploadUserVersion = null;
	public static String queryUserVersion = null;
	public static String getMessageBySmsID = null;
	public static String getEmojiURL = null;
	public static String getZoneFootPrintMsgInfoUrl = null;
	public static String getUserMsgListAtZone = null;
	public static String getUserFriendMsgListAtZone = null;
	public static String getUserJoinedOrgsMsgListAtZone = null;
	public static String getOrganizationMsgListAtZone = null;
	public static String getLocalFootprintOrganizationListUrl = null;
	public static String getZoneMapStaticPictrueUrl = null;
	public static String pushGetuiClientIDUrl = null;
	public static String getOrgInfluenceUrl = null;
	public static String getUserOrganizationStatisticUrl = null;
	public static String getOrganizationUserScoreUrl;
	public static String getOrganizationUserScoreWeekDetailUrl;
	public static String applyOrganizationUrl = null;
	public static String getApplyOrganizationListUrl = null;
	public static String supportCreatedOrganizationUrl = null;
	public static String newUserCheckInUrl = null;
	public static String delFootprintByAdminUrl;
	public static String getOrganizationInfoUrl;
	public static String queryMyOrganizationPostUrl;
	public static String queryMyOrganizationFootprintUrl;
	public static String getOrganizationNoticeListUrl;
	public static String postAnnouncementUrl;
	public static String postHallPostUrl;
	public static String behaveThreadUrl;
	public static String deleteThreadUrl;
	public static String stickThreadUrl;
	public static String deleteThreadReplyUrl;
	public static String getOrganizationPostReplyListUrl;
	public static String replyOrganizationPostUrl;
	public static String inviteToOrgUrl;
	public static String applyForAdminUrl;
	public static String checkMyOrgNewFeedUrl;

	/**
	 * Assigns every endpoint field from the resolved host and scheme values. No assignment reads
	 * another URL field, so their order does not matter, but all of them depend on the three
	 * property reads at the top having run first. Calling it again recomputes every URL from the
	 * current property values.
	 */
	public static void init(Context context, MainApplication mApplication) {
		serverHost = System.getProperty("kelu.server.host", serverHost);
		uploadHost = System.getProperty("kelu.upload.host", uploadHost);
		serverScheme = System.getProperty("kelu.server.scheme", serverScheme);
		// URLs from here on are built with a literal http prefix, so the kelu.server.scheme
		// property has no effect on them. Only the password, login, register and bind URLs further
		// down read serverScheme.
		checkVersionWithUidUrl = "http://" + serverHost
				+ "/rivenAllInOne/maintenance/checkVersionWithUid";
		reportErrorUrl = "http://" + serverHost + "/rivenAllInOne/maintenance/reportInstallError";
		sendFeedbackUrl = "http://" + serverHost + "/rivenAllInOne/maintenance/feedback";
		queryZoneUrl = "http://" + serverHost + "/rivenAllInOne/area/v_4_2_0/queryZone";
		enterZoneUrl = "http://" + serverHost + "/rivenAllInOne/zone/enterZone";
		querySpecifyZoneUrl = "http://" + serverHost + "/rivenAllInOne/area/v_4_2_0/querySpecifyZone";
		queryVirtualZoneUrl = "http://" + serverHost + "/rivenAllInOne/area/v_4_2_0/queryVirtualZone";
		queryNeighbourZoneInRangeUrl = "http://" + serverHost
				+ "/rivenAllInOne/area/v_4_2_0/queryNeighbourZone";
		getLatestCreatedZoneListUrl = "http://" + serverHost
				+ "/rivenAllInOne/area/v_4_2_0/queryLatestCreatedZoneList";
		queryUserVisitedZoneUrl = "http://" + serverHost
				+ "/rivenAllInOne/area/v_4_2_0/queryUserVisitedZone";
		queryZoneHistoryUrl = "http://" + serverHost + "/rivenAllInOne/area/v_4_2_0/queryZoneHistory";
		// The generic file upload goes to the main host under rivenAllInOne. The three media
		// uploads right after it go to uploadHost under a different application path,
		// rivenUploader, so pointing kelu.upload.host elsewhere moves only those three.
		uploadFileUrl = "http://" + serverHost + "/rivenAllInOne/upload/uploadFileV40";
		uploadImageUrl = "http://" + uploadHost + "/rivenUploader/uploadImage";
		uploadVoiceUrl = "http://" + uploadHost + "/rivenUploader/uploadVoice";
		uploadVideoUrl = "http://" + uploadHost + "/rivenUploader/uploadVideo";
		postMsgUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/postTxtImgVoi";
		postVoteMsgUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/postVote";
		postMusicMsgUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/postMusic";
		postVideoMsgUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/postVideo";
		// Path version segments are fixed per endpoint and differ between neighbours: this list
		// query uses v_5_0_0, while getMsgReplyUrl below uses v_4_2_0. Each path therefore has to
		// be edited on its own.
		queryZoneMessages = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/queryZoneFootprintList";
		queryMsgUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/queryFootprintDetail";
		getFriendMsgListUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/queryFriendFootprintList";
		getMsgReplyUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_4_2_0/queryMsgReply";
		postMsgReplyUrl = "http://" + serverHost + "/rivenAllInOne/footprint/postMsgReplyV32";
		postMsgLikeUrl = "http://" + serverHost + "/rivenAllInOne/footprint/postMsgLikeV3";
		voteMsgUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/vote";
		queryMsgVotedPeoplesUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/voteDetail";
		queryJoinedVoteCountUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/getJoinedVoteCount";
		addFriendRequestUrl = "http://" + serverHost + "/rivenAllInOne/friend/addFriendRequest";
		handlerFriendRequestUrl = "http://" + serverHost + "/rivenAllInOne/friend/handleFriendRequest";
		getBlockedListUrl = "http://" + serverHost + "/rivenAllInOne/im/getBlockedList";
		sendMessageUrl = "http://" + serverHost + "/rivenAllInOne/im/sendTxtImgVoi";
		sendVideoUrl = "http://" + serverHost + "/rivenAllInOne/im/sendVideo";
		sendGifMessageUrl = "http://" + serverHost + "/rivenAllInOne/im/sendGifMessage";
		getMessagesUrl = "http://" + serverHost + "/rivenAllInOne/im/getMessagesV50";
		notifyMessagesReceivedUrl = "http://" + serverHost + "/rivenAllInOne/im/notifyMessagesReceived";
		blockUserMessageUrl = "http://" + serverHost + "/rivenAllInOne/im/blockUserMessage";
		unBlockUserMessageUrl = "http://" + serverHost + "/rivenAllInOne/im/unBlockUserMessage";
		getUserFriendListUrl = "http://" + serverHost + "/rivenAllInOne/friend/getUserFriendList";
		isUserFriendUrl = "http://" + serverHost + "/rivenAllInOne/friend/isUserFriend";
		getNotDoLikeFriendListUrl = "http://" + serverHost + "/rivenAllInOne/friend/getNotDoLikeFriendList";
		inviteFriendDoLikeUrl = "http://" + serverHost + "/rivenAllInOne/footprint/inviteFriendDoLike";
		getNewNoticeListUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_4_2_0/queryFootprintFeedList";
		checkNewNoticeUrl = "http://" + serverHost + "/rivenAllInOne/footprint/checkMessageNewFeed";
		getAddFriendRequestNoticeUrl = "http://" + serverHost
				+ "/rivenAllInOne/friend/v_4_2_0/getAddFriendRequestNotice";
		getAcceptFriendResultNoticeUrl = "http://" + serverHost
				+ "/rivenAllInOne/friend/v_4_2_0/getAcceptFriendResultNotice";
		getFriendRequestNoticeUrl = "http://" + serverHost + "/rivenAllInOne/friend/v_4_2_0/getNotice";
		notifyAddFriendRequestNoticeReceivedUrl = "http://" + serverHost
				+ "/rivenAllInOne/friend/notifyRequestNoticeReceived";
		notifyAcceptFriendResultNoticeReceivedUrl = "http://" + serverHost
				+ "/rivenAllInOne/friend/notifyAcceptNoticeReceived";
		notifyFootprintNoticeReceivedUrl = "http://" + serverHost
				+ "/rivenAllInOne/footprint/notifyFootprintNoticeReceived";
		getMessageDriftingZoneListUrl = "http://" + serverHost
				+ "/rivenAllInOne/footprint/v_4_2_0/queryMessageDriftingZoneList";
		getActiveZoneListUrl = "http://" + serverHost + "/rivenAllInOne/area/v_4_2_0/getActiveZoneList";
		queryUserUrl = "http://" + serverHost + "/rivenAllInOne/user/queryUser";
		// From here through registerByCommonAccountUrl the URLs use serverScheme, which is https
		// by default, instead of the literal http prefix. The three bind URLs further down do the
		// same.
		resetPasswordByEmailUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/password/resetPasswordByEmail";
		resetPasswordByPhoneUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/password/resetPasswordByPhone";
		modifyPasswordUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/password/modifyPassword";
		loginByEmailUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/user/v_4_2_0/loginByEmail";
		loginByPhoneUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/user/v_4_2_0/loginByPhone";
		loginByCommonAccountUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/user/v_4_2_0/loginByCommonAccount";
		registerByEmailUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/user/registerByEmailWithMarket";
		registerByPhoneUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/user/registerByPhoneWithMarket";
		registerByCommonAccountUrl = serverScheme + "://" + serverHost
				+ "/rivenAllInOne/user/registerByCommonAccountWithMarket";
		// These return to the literal http prefix: the avatar, registration-check and captcha URLs
		// ignore serverScheme even though they sit among the account endpoints.
		setUserAvatarUrl = "http://" + serverHost + "/rivenAllInOne/user/setUserAvatarV40";
		commonAccountRegCheckUrl = "http://" + serverHost + "/rivenAllInOne/user/checkCommonAccountReg";
		phoneRegCheckUrl = "http://" + serverHost + "/rivenAllInOne/user/checkPhoneReg";
		emailRegCheckUrl = "http://" + serverHost + "/rivenAllInOne/user/checkEmailReg";
		bindCommonAccountUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/user/bindCommonAccount";
		bindEmailUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/user/bindEmail";
		bindPhoneUrl = serverScheme + "://" + serverHost + "/rivenAllInOne/user/bindPhone";
		getCapthaUrl = "http://" + serverHost + "/rivenAllInOne/user/getCaptcha";
		verifyCapthaUrl = "http://" + serverHost + "/rivenAllInOne/user/checkCaptcha";
		// Points at a static HTML page rather than an API call, as getOrganizationRuleUrl below
		// also does. Both are still built from serverHost.
		zoneNameRuleUrl = "http://" + serverHost + "/rivenAllInOne/pages/name.html";
		checkZoneNameUrl = "http://" + serverHost + "/rivenAllInOne/zone/checkZoneName";
		getZoneDefaultCoverUrl = "http://" + serverHost + "/rivenAllInOne/zone/getZoneDefaultCover";
		setNewLandUrl = "http://" + serverHost + "/rivenAllInOne/zone/nameZoneV40";
		renameZoneUrl = "http://" + serverHost + "/rivenAllInOne/zone/renameZoneV40";
		reactiveZoneUrl = "http://" + serverHost + "/rivenAllInOne/zone/reactiveZone";
		queryLatestVisitorsUrl = "http://" + serverHost + "/rivenAllInOne/zone/queryZoneLatestVisitorList";
		getRecommendStrangerListUrl = "http://" + serverHost
				+ "/rivenAllInOne/area/v_4_2_0/queryRecommendStrangerList";
		queryRecommendFriendsOfFriendsListUrl = "http://" + serverHost
				+ "/rivenAllInOne/friend/v_4_2_0/queryRecommendFriendsOfFriendList";
		getRecommendDoLikePersonListUrl = "http://" + serverHost
				+ "/rivenAllInOne/footprint/v_4_2_0/queryRecommendDoLikePersonList";
		searchUserByKeywordUrl = "http://" + serverHost + "/rivenAllInOne/user/searchUser";
		checkFriendNewPostUrl = "http://" + serverHost + "/rivenAllInOne/footprint/checkFriendNewPost";
		queryUserRelationshipUrl = "http://" + serverHost + "/rivenAllInOne/friend/queryUserRelationship";
		delFriendUrl = "http://" + serverHost + "/rivenAllInOne/friend/deleteFriend";
		blackFriendUrl = "http://" + serverHost + "/rivenAllInOne/friend/pullFriend2BlackList";
		blockAndReportUrl = "http://" + serverHost + "/rivenAllInOne/user/blockedAndReportUser";
		delFriendAndReportUrl = "http://" + serverHost + "/rivenAllInOne/friend/pullBlackAndReportFriend";
		recoverFriendUrl = "http://" + serverHost + "/rivenAllInOne/friend/recoverBlackFriend";
		getBlackListUrl = "http://" + serverHost + "/rivenAllInOne/friend/getBlackList";
		setZoneCoverUrl = "http://" + serverHost + "/rivenAllInOne/zone/setZoneCoverV40";
		queryMessageLikeUsersUrl = "http://" + serverHost + "/rivenAllInOne/footprint/getMessageLikeUsers";
		getUserJoinedOrganizationListUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/v_4_2_0/queryUserJoinedOrganizations";
		getOrganizationMemberListUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/v_4_2_0/queryOrganizationUserList";
		getOrganizationFootprintListUrl = "http://" + serverHost
				+ "/rivenAllInOne/footprint/v_5_0_0/queryOrgFootprintList";
		// This field and checkInOrganizationUrl below are assigned the same path, so requests made
		// through either reach the same endpoint. They are still separate fields, so reassigning
		// one does not change the other.
		checkInCheckOutOrganizationUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/checkInOrganization";
		checkInOrganizationUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/checkInOrganization";
		// Check-out uses its own exitOrganization path. outInOrgUrl below lives under the
		// org/v_4_3_0 prefix rather than under organization.
		checkOutOrganizationUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/exitOrganization";
		outInOrgUrl = "http://" + serverHost
				+ "/rivenAllInOne/org/v_4_3_0/outInOrg";
		checkOrganizationNewFootprintUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/checkOrganizationNewPost";
		getOrganizationRuleUrl = "http://" + serverHost
				+ "/rivenAllInOne/pages/organization_rule/index.html";
		queryOrganizationsByOIDList = "http://" + serverHost
				+ "/rivenAllInOne/organization/v_4_2_0/queryOrganizationsByOIDList";
		queryOrganizationMainInfoUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/v_4_2_0/orgPortal";
		searchOrganizationUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/v_4_2_0/searchByKeyword";
		queryOrganizationHallFirstPageUrl = "http://" + serverHost
				+ "/rivenAllInOne/org/forum/v_4_3_0/firstPage";
		queryOrganizationHallPostListUrl = "http://" + serverHost
				+ "/rivenAllInOne/org/forum/v_4_3_0/paging";
		modifyHomepagePermissionUrl = "http://" + serverHost
				+ "/rivenAllInOne/user/modifyHomepagePermission";
		modifyHomepagePermissionDetailUrl = "http://" + serverHost
				+ "/rivenAllInOne/user/modifyDetailPermission";
		queryUserHistoryUrl = "http://" + serverHost + "/rivenAllInOne/user/v_4_2_0/queryUserHistory";
		getZoneCountInCityUrl = "http://" + serverHost + "/rivenAllInOne/zone/getZoneCountInCity";
		getUserCenterPhotoWallUrl = "http://" + serverHost + "/rivenAllInOne/user/queryUserPictureWall";
		delFootprintUrl = "http://" + serverHost + "/rivenAllInOne/footprint/deleteFootprint";
		// Admin removal of a footprint uses an org/v_4_3_0 path that differs from the footprint
		// path in delFootprintUrl above, so the two URLs lead to separate endpoints.
		delFootprintByAdminUrl = "http://" + serverHost + "/rivenAllInOne/org/v_4_3_0/deleteFootprintInOrg";
		reportFootprintUser = "http://" + serverHost + "/rivenAllInOne/maintenance/report";
		uploadUserVersion = "http://" + serverHost + "/rivenAllInOne/user/uploadUserVersion";
		queryUserVersion = "http://" + serverHost + "/rivenAllInOne/user/queryUserVersion";
		getMessageBySmsID = "http://" + serverHost + "/rivenAllInOne/im/getMessageBySmsIDV50";
		getEmojiURL = "http://" + serverHost + "/rivenAllInOne/im/downloadEmoji";
		getZoneFootPrintMsgInfoUrl = "http://" + serverHost + "/rivenAllInOne/footprint/getZoneMsgInfo";
		getUserMsgListAtZone = "http://" + serverHost
				+ "/rivenAllInOne/footprint/v_5_0_0/queryUserInZoneFootprintList";
		getUserFriendMsgListAtZone = "http://" + serverHost
				+ "/rivenAllInOne/footprint/v_5_0_0/queryUserFriendsInZoneFootprintList";
		getUserJoinedOrgsMsgListAtZone = "http://" + serverHost
				+ "/rivenAllInOne/footprint/v_5_0_0/queryUserOrgsInZoneFootprintList";
		getOrganizationMsgListAtZone = "http://" + serverHost
				+ "/rivenAllInOne/footprint/v_5_0_0/queryOrgInZoneFootprintList";
		getLocalFootprintOrganizationListUrl = "http://" + serverHost
				+ "/rivenAllInOne/area/v_4_2_0/orgPagin";
		getZoneMapStaticPictrueUrl = "http://" + serverHost + "/rivenAllInOne/zone/getZoneMapStaticPictrue";
		pushGetuiClientIDUrl = "http://" + serverHost + "/rivenAllInOne/push/bindPushClientID";
		getOrgInfluenceUrl = "http://" + serverHost + "/rivenAllInOne/organization/getOrgInfluence";
		getUserOrganizationStatisticUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/getUserOrganizationStatistic";
		// These two score URLs are declared without an initializer and get their only value here,
		// under the same org/v_4_3_0 prefix.
		getOrganizationUserScoreUrl = "http://" + serverHost
				+ "/rivenAllInOne/org/v_4_3_0/myScore";
		getOrganizationUserScoreWeekDetailUrl = "http://" + serverHost
				+"/rivenAllInOne/org/v_4_3_0/myScoreAboutTheWeek";
		applyOrganizationUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/applyForCreateOrganization";
		getApplyOrganizationListUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/v_4_2_0/queryApplyOrganizationList";
		supportCreatedOrganizationUrl = "http://" + serverHost
				+ "/rivenAllInOne/organization/expectedApplyOrganization";
		newUserCheckInUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_4_2_0/newerCheckIn";
		getOrganizationInfoUrl = "http://" + serverHost + "/rivenAllInOne/org/v_4_3_0/homePage";
		queryMyOrganizationPostUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/myThreadsInForum";
		queryMyOrganizationFootprintUrl = "http://" + serverHost + "/rivenAllInOne/footprint/v_5_0_0/queryUserInOrgFootprintList";
		getOrganizationNoticeListUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/msgPaging";
		postAnnouncementUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/postAnnouncement";
		postHallPostUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/postThread";
		behaveThreadUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/behaveThread";
		deleteThreadUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/deleteThread";
		stickThreadUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/stickThread";
		deleteThreadReplyUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/deleteReply";
		// The post detail URL is declared near the top beside the hall fields but is assigned only
		// here. It sits with the reply paging and reply posting URLs that share its forum path
		// prefix.
		getOrganizationPostDetailUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/thread/firstPage";
		getOrganizationPostReplyListUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/reply/paging";
		replyOrganizationPostUrl = "http://" + serverHost + "/rivenAllInOne/org/forum/v_4_3_0/postReply";
		inviteToOrgUrl = "http://" + serverHost + "/rivenAllInOne/org/v_4_3_0/inviteToOrg";
		applyForAdminUrl = "http://" + serverHost + "/rivenAllInOne/org/v_4_3_0/applyForAdmin";
		checkMyOrgNewFeedUrl = "http://" + serverHost + "/rivenAllInOne/org/v_4_3_0/orgNotifyMessages";
		// sendMusicUrl is set last, away from the other im send URLs. Because no assignment in
		// init reads another field, moving this line changes nothing.
		sendMusicUrl = "http://" + serverHost + "/rivenAllInOne/im/sendMusic";
	}

}
