/*
 * Stores incoming friend requests from a successful response on a pool thread. Each FriendRequest
 * becomes an unread FriendRequestNotice of type -1, saved and applied to its IM channel one at a
 * time, while the requesting users are collected and saved together in one batch afterwards. A
 * single broadcast then refreshes the notice list, and the request IDs are posted to the manager's
 * handler for notifyAddFriendRequestReceived.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.FriendRequest;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.FriendRequestNoticeDb;
import com.selbebex.kelu.database.dao.FriendRequestNotice;
import com.selbebex.kelu.service.json.NoticeJsonParser;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

class FriendRequestNoticeParseTask implements Runnable {

	final byte[] body;
	final FriendRequestNoticeCallback owner;

	FriendRequestNoticeParseTask(FriendRequestNoticeCallback owner,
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
			// "result" must be true; otherwise nothing is stored or broadcast.
			if (object != null
					&& !object.isJsonNull()
					&& com.selbebex.kelu.service.json.CommonJson
							.parseBooleanBykey(object, "result")) {
				JsonElement requests = object.get("notices");
				ArrayList<FriendRequest> requestList = NoticeJsonParser
						.parseJson2AddFriendRequestNoticeList(requests);
				ArrayList<Long> requestIdsList = new ArrayList<Long>();
				ArrayList<UserInfo2> usersList = new ArrayList<UserInfo2>();
				// A missing or empty "notices" list skips all writes, the broadcast and the
				// handler post.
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
						// The value written here is the callback's noticeType; the same value keys
						// the channel update below.
						newFanRequestNotice.setReceiverID(owner.noticeType); // 设置被加好友用户的id
						newFanRequestNotice.setType(-1);
						newFanRequestNotice.setExtraMsg(extraMsg);
						newFanRequestNotice.setPostTime(postTime);
						newFanRequestNotice.setIsRead(false);

						fanRequestDb.saveFriendRequest(newFanRequestNotice);

						// Update IMChannelManager
						imChannelManager.updateIMChannel(newFanRequestNotice,
								owner.noticeType);
						// Example: three requests give three saved notices, three IDs and one
						// batch save of three users.
						requestIdsList.add(FanRequest.getId());
						usersList.add(fan);
					}

					// Users are saved after the loop, so if a notice throws midway, earlier
					// notices are stored but their users are not.
					if (usersList.size() > 0) {
						UserManager userManager = UserManager
								.getInstance(owner.manager.app);
						userManager.saveBatchUsers(usersList);
					}

					// 发送广播，更行消息中心
					Intent requestNotice = new Intent();
					requestNotice
							.setAction("com.selbebex.kelu.friend.request.notice.insert");
					owner.manager.service.sendBroadcast(requestNotice);

					if (requestIdsList != null && requestIdsList.size() > 0) {
						// The handler post runs the notify step off this pool thread.
						owner.manager.handler
								.post(new FriendRequestNoticeNotifyTask(this,
										requestIdsList));
					}
				}

			}
		} catch (Exception e) {
			LogUtils.errorWithTag("[HttpNoticeManager]",
					"getFootprintNotice. keluOnSuccess called. decode json failed. error="
							+ e);
		}
	}

}
