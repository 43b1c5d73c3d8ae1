/*
 * Turns a successful accept-friend-result response into local state on a pool thread. Each parsed
 * ApplyAudit becomes an unread FriendRequestNotice addressed to owner.userId and is saved together
 * with the peer's user record. An acceptance also unblocks the peer, stores the friendship and
 * broadcasts the new friend's ID; a refusal removes the friendship. Afterwards one broadcast
 * refreshes the notice list, and the stored notice IDs are posted to the manager's handler for
 * notifyAcceptFriendResultReceived.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.ApplyAudit;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.FriendRequestNoticeDb;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.dao.FriendRequestNotice;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.NoticeJsonParser;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

class AcceptFriendResultParseTask implements Runnable {

	final byte[] body;
	final AcceptFriendResultCallback owner;

	AcceptFriendResultParseTask(AcceptFriendResultCallback owner, byte[] body) {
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
			// Only a JSON object whose "result" is true is processed; anything else leaves the
			// database untouched.
			if (object != null
					&& !object.isJsonNull()
					&& CommonJson.parseBooleanBykey(object,
							"result")) {
				JsonElement requests = object.get("notices");
				ArrayList<ApplyAudit> requestList = NoticeJsonParser
						.parseJson2AcceptFriendRequestNoticeList(requests);
				ArrayList<Long> requestIdsList = new ArrayList<Long>();
				// A missing or empty "notices" list skips every write, both broadcasts and the
				// handler post.
				if (requestList != null && requestList.size() > 0) {
					FriendRequestNoticeDb fanRequestDb = FriendRequestNoticeDb
							.getInstance(owner.manager.app);
					IMChannelManager imChannelManager = IMChannelManager
							.getInstance(owner.manager.app);

					// user friend
					UserFriendManager imUserFriendManager = UserFriendManager
							.getInstance(owner.manager.app);

					for (ApplyAudit fanAccept : requestList) {
						long fanResultID = fanAccept.getId();
						UserInfo2 fan = fanAccept.getAcceptUser();
						boolean isAccept = fanAccept.isAccept();
						String extraMsg = fanAccept.getReason();
						Date postTime = fanAccept.getPostTime();

						// 构造FriendRequestNotice
						FriendRequestNotice newFanRequestNotice = new FriendRequestNotice();
						newFanRequestNotice.setNoticeID(fanResultID);
						// The peer uid comes from the audit's accept user; if that user is null
						// this throws, and the catch ends the batch with earlier notices already
						// saved.
						newFanRequestNotice.setPeerUid(fan.getUid());
						newFanRequestNotice.setReceiverID(owner.userId);
						// Example: an audit with isAccept true is stored as type -2 and one with
						// false as -3; incoming requests elsewhere use -1.
						if (isAccept) {
							newFanRequestNotice.setType(-2);
						} else {
							newFanRequestNotice.setType(-3);
						}
						newFanRequestNotice.setExtraMsg(extraMsg);
						newFanRequestNotice.setPostTime(postTime);
						newFanRequestNotice.setIsRead(false);

						fanRequestDb.saveFriendRequest(newFanRequestNotice);

						// save user info
						UserManager userManager = UserManager
								.getInstance(owner.manager.app);
						userManager.saveUser(fan);

						// save friend or delete friend
						int peerId = newFanRequestNotice.getPeerUid();
						if (isAccept) {
							// 如果对方接受自己请求，也从黑名单中去掉
							ShortMessageBlockManager sm = ShortMessageBlockManager
									.getInstance(owner.manager.app);
							// Unblocking is keyed by the app's current uid, while the friendship
							// below is keyed by owner.userId.
							sm.unBlockUser(owner.manager.app.getUid(),
									peerId);

							imUserFriendManager.saveUserFriend(owner.userId,
									peerId);
							// 发送广播，通知新好友
							Intent newFriendReceived = new Intent();
							newFriendReceived
									.setAction("com.selbebex.kelu.new.friend");
							newFriendReceived.putExtra("PEER_ID", peerId);
							// One broadcast per accepted peer, carrying its ID as PEER_ID.
							owner.manager.service
									.sendBroadcast(newFriendReceived);

						} else {
							imUserFriendManager.delUserFriend(owner.userId,
									peerId);
						}

						requestIdsList.add(newFanRequestNotice
								.getNoticeID());
						// The channel is updated for every notice, accepted or refused, keyed by
						// owner.userId.
						imChannelManager.updateIMChannel(newFanRequestNotice,
								owner.userId);
					}

					// 发送广播，更行消息中心
					Intent requestNotice = new Intent();
					requestNotice
							.setAction("com.selbebex.kelu.friend.request.notice.insert");
					// A single refresh broadcast per batch, sent after all notices are saved.
					owner.manager.service.sendBroadcast(requestNotice);

					if (requestIdsList != null && requestIdsList.size() > 0) {
						// Posting to the handler runs the notify step off this pool thread; the ID
						// list itself is handed over.
						owner.manager.handler
								.post(new AcceptFriendResultNotifyTask(this,
										requestIdsList));
					}
				}

			}
		} catch (Exception e) {
			// Also catches failures from the database and broadcast calls, so a batch can stop
			// part way with earlier notices already stored.
			LogUtils.errorWithTag("[HttpNoticeManager]",
					"getAcceptFriendResultNotice. keluOnSuccess called. decode json failed. error="
							+ e);
		}
	}

}
