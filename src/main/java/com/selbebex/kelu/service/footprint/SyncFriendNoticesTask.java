/*
 * Applies one sync response that carries both incoming friend requests and accept or refuse
 * results, on a pool thread. Entries in "friend_request_notices" are stored as type -1 notices
 * with their users saved in one batch; entries in "friend_accept_notices" are stored as type -2 or
 * -3, each user is saved and the friendship is added or removed. Both lists use owner.uid as the
 * receiver, and each non-empty list posts its IDs to the manager's handler through its own task.
 * The refresh broadcast is sent at most once, after both lists, and only if either list had
 * entries.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.ApplyAudit;
import com.selbebex.kelu.bean.FriendRequest;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.FriendRequestNoticeDb;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.dao.FriendRequestNotice;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.NoticeJsonParser;

import java.util.ArrayList;
import java.util.Date;

class SyncFriendNoticesTask implements Runnable {

	final byte[] body;
	final FriendRequestNoticeHandler owner;

	SyncFriendNoticesTask(FriendRequestNoticeHandler owner,
			byte[] body) {
		this.owner = owner;
		this.body = body;
	}

	@Override
	public void run() {
		// Body must be non-null, since this conversion runs before the try.
		String bodyStr = new String(body);
		if (bodyStr == null || "".equals(bodyStr)) {
			return;
		}
		try {
			JsonObject object = new JsonParser().parse(bodyStr)
					.getAsJsonObject();
			// Neither list is read unless "result" is true.
			if (object != null
					&& !object.isJsonNull()
					&& CommonJson
							.parseBooleanBykey(object, "result")) {

				// Set when either list is non-empty, so one broadcast covers both.
				boolean isNotify = false;

				JsonElement requests = object.get("friend_request_notices");
				ArrayList<FriendRequest> requestList = NoticeJsonParser
						.parseJson2AddFriendRequestNoticeList(requests);
				ArrayList<Long> requestIdsList = new ArrayList<Long>();
				ArrayList<UserInfo2> usersList = new ArrayList<UserInfo2>();
				// A missing or empty request list skips straight to the accept list.
				if (requestList != null && requestList.size() > 0) {
					FriendRequestNoticeDb fanRequestDb = FriendRequestNoticeDb
							.getInstance(owner.manager.app);
					IMChannelManager imChannelManager = IMChannelManager
							.getInstance(owner.manager.app);

					for (FriendRequest FanRequest : requestList) {
						long fanRequestID = FanRequest.getId();
						UserInfo2 fan = FanRequest.getRequestUser();
						String extraMsg = FanRequest.getReason();
						Date postTime = FanRequest.getPostTime();

						FriendRequestNotice newFanRequestNotice = new FriendRequestNotice();
						newFanRequestNotice.setNoticeID(fanRequestID);
						newFanRequestNotice.setPeerUid(fan.getUid());
						// Receiver and channel key are owner.uid for both lists.
						newFanRequestNotice.setReceiverID(owner.uid);
						newFanRequestNotice.setType(-1);
						newFanRequestNotice.setExtraMsg(extraMsg);
						newFanRequestNotice.setPostTime(postTime);
						newFanRequestNotice.setIsRead(false);

						fanRequestDb.saveFriendRequest(newFanRequestNotice);

						// Update IMChannelManager
						imChannelManager.updateIMChannel(newFanRequestNotice,
								owner.uid);
						// Example: two requests and one acceptance give two type -1 notices and
						// one type -2 notice, two IDs for FriendRequestPostTask, one for
						// FriendAcceptPostTask, and a single broadcast.
						requestIdsList.add(FanRequest.getId());
						usersList.add(fan);
					}

					// Requesting users are written in one batch after the loop.
					if (usersList.size() > 0) {
						UserManager userManager = UserManager
								.getInstance(owner.manager.app);
						userManager.saveBatchUsers(usersList);
					}
					isNotify = true;
					// Request IDs are posted before the accept list is parsed, so the handler may
					// run them while acceptances are still being stored.
					if (requestIdsList != null && requestIdsList.size() > 0) {
						owner.manager.handler
								.post(new FriendRequestPostTask(this,
										requestIdsList));
					}
				}

				// Parsed even when the request list was empty.
				JsonElement acceptRequests = object.get("friend_accept_notices");
				ArrayList<ApplyAudit> acceptList = NoticeJsonParser
						.parseJson2AcceptFriendRequestNoticeList(acceptRequests);
				ArrayList<Long> acceptRequestIdsList = new ArrayList<Long>();
				if (acceptList != null && acceptList.size() > 0) {
					FriendRequestNoticeDb fanRequestDb = FriendRequestNoticeDb
							.getInstance(owner.manager.app);
					IMChannelManager imChannelManager = IMChannelManager
							.getInstance(owner.manager.app);

					UserFriendManager imUserFriendManager = UserFriendManager
							.getInstance(owner.manager.app);

					for (ApplyAudit fanAccept : acceptList) {
						long fanResultID = fanAccept.getId();
						UserInfo2 fan = fanAccept.getAcceptUser();
						boolean isAccept = fanAccept.isAccept();
						String extraMsg = fanAccept.getReason();
						Date postTime = fanAccept.getPostTime();

						FriendRequestNotice newFanRequestNotice = new FriendRequestNotice();
						newFanRequestNotice.setNoticeID(fanResultID);
						newFanRequestNotice.setPeerUid(fan.getUid());
						newFanRequestNotice.setReceiverID(owner.uid);
						// Accepted gives -2 and refused gives -3, as in the single accept-result
						// task.
						if (isAccept) {
							newFanRequestNotice.setType(-2);
						} else {
							newFanRequestNotice.setType(-3);
						}
						newFanRequestNotice.setExtraMsg(extraMsg);
						newFanRequestNotice.setPostTime(postTime);
						newFanRequestNotice.setIsRead(false);

						fanRequestDb.saveFriendRequest(newFanRequestNotice);

						UserManager userManager = UserManager
								.getInstance(owner.manager.app);
						userManager.saveUser(fan);

						int peerId = newFanRequestNotice.getPeerUid();
						// An acceptance stores the friendship and broadcasts the peer as PEER_ID;
						// a refusal deletes the friendship.
						if (isAccept) {
							imUserFriendManager.saveUserFriend(owner.uid,
									peerId);
							Intent newFriendReceived = new Intent();
							newFriendReceived
									.setAction("com.selbebex.kelu.new.friend");
							newFriendReceived.putExtra("PEER_ID", peerId);
							owner.manager.service
									.sendBroadcast(newFriendReceived);

						} else {
							imUserFriendManager.delUserFriend(owner.uid, peerId);
						}

						acceptRequestIdsList.add(newFanRequestNotice
								.getNoticeID());
						imChannelManager.updateIMChannel(newFanRequestNotice,
								owner.uid);
					}
					isNotify = true;
					if (acceptRequestIdsList != null
							&& acceptRequestIdsList.size() > 0) {
						owner.manager.handler.post(new FriendAcceptPostTask(
								this, acceptRequestIdsList));

					}
				}

				// Only one refresh broadcast, sent after any handler posts for either list.
				if (isNotify) {
					// 发送广播，更行消息中心
					Intent requestNotice = new Intent();
					requestNotice
							.setAction("com.selbebex.kelu.friend.request.notice.insert");
					owner.manager.service.sendBroadcast(requestNotice);
				}

			}
		} catch (Exception e) {
		}

	}

}
