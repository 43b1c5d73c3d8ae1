/*
 * Finishes a video send. When the transport fails or the reply can't be handled, the message
 * stored under localMsgId is marked with status 3, a failed broadcast goes out and the entry is
 * dropped. A 200 reply with "result" true sets the server id, post time and status 0 on the
 * message stored under "sn", saves it and, if saving worked, updates the chat channel and
 * broadcasts success. It then saves any "videoMsg" object from the reply as a video record tied to
 * that message. A false result toasts by error code and, for a non-friend, clears local friend and
 * blacklist rows, then marks the message failed.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.IMVideoManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.database.dao.MediaMessage;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.MessageJson;
import com.selbebex.kelu.util.ErrorCodes;

import java.util.Date;

import org.apache.http.Header;

class VideoMessageSendCallback extends KeluResponseHandler {

	/**
	 * Provides the app (object store, toasts, uid) and the service used for broadcasts.
	 */
	final ImMessageManager manager;
	/**
	 * The store key used on transport failure and in the catch block.
	 */
	final long localMsgId;
	/**
	 * Echoed as IM_ITEM_ID in every send broadcast.
	 */
	final long itemId;
	/**
	 * Read only when the server says the peer is not a friend.
	 */
	final int peerUid;

	VideoMessageSendCallback(ImMessageManager manager, long localMsgId,
			long itemId, int peerUid) {
		this.manager = manager;
		this.localMsgId = localMsgId;
		this.itemId = itemId;
		this.peerUid = peerUid;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ShortMessageManager shortMessageManager = ShortMessageManager
				.getInstance(manager.app);

		// If the store no longer holds the entry, only the broadcast and the toast happen.
		ShortMessage msg = (ShortMessage) manager.app.getObject(localMsgId);
		if (msg != null) {
			msg.setStatus(3);
			shortMessageManager.updateShortMessage(msg);
		}

		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.im.send.failed");
		intent.putExtra("IM_ITEM_ID", itemId);
		manager.service.sendBroadcast(intent);
		manager.app.removeObject(localMsgId);
		manager.app.showToast(R.string.err_im_send_failed, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Any other status code does nothing here, so the pending entry stays in the store.
		if (statusCode == 200) {
			String jsonStr = new String(responseBody);
			try {
				if (jsonStr != null) {
					JsonElement el = new JsonParser().parse(jsonStr);
					// A body that isn't a JSON object throws and is handled by the catch block.
					JsonObject jo = el.getAsJsonObject();
					if (jo != null && !jo.isJsonNull()) {
						boolean result = CommonJson
								.parseBooleanBykey(jo, "result");
						// Both branches look up and then remove the pending entry under this key.
						long sn = CommonJson.parseLongBykey(jo, "sn");
						if (result) {
							long postTime = CommonJson.parseLongBykey(jo,
									"postTime");
							long smsID = CommonJson.parseLongBykey(jo, "smsID");
							// Without a ShortMessage under sn, neither the message nor the video
							// record is saved, and no broadcast is sent.
							Object object = manager.app.getObject(sn);
							if (object != null && object instanceof ShortMessage) {
								ShortMessage msg = (ShortMessage) object;
								msg.setSmsID(smsID);
								msg.setPostTime(new Date(postTime));
								// Unlike the other media replies, no URL or size fields are
								// copied; the video details travel in "videoMsg" instead.
								msg.setStatus(0);
								boolean saveSuc = ShortMessageManager
										.getInstance(manager.app).sendMsg(msg);
								// 这里处理更新联系人表对应的用户的最后聊天信息
								if (saveSuc) {
									IMChannelManager
											.getInstance(manager.app)
											.updateIMChannel(msg,
													msg.getSelfID(),
													msg.getPeerID(),
													msg.getPostTime());

									Intent intent = new Intent();
									intent.putExtra("IM_ITEM_ID", itemId);
									intent.putExtra("PEER_ID",
											msg.getPeerID());
									intent.setAction("com.selbebex.kelu.im.send.succeed");
									manager.service.sendBroadcast(intent);
								}
								// Runs whether or not sendMsg succeeded; the record is linked
								// through msg.get_ID(), read after the save.
								MediaMessage videoMsg = MessageJson
										.parseJson2IMVideo(jo.get("videoMsg"));
								// A null parse result, such as an absent or unusable "videoMsg",
								// simply saves no video record.
								if (videoMsg != null) {
									IMVideoManager videoManager = IMVideoManager
											.getInstance(manager.app);
									videoMsg.setSmsID(msg.get_ID());
									videoManager.saveIMVideo(videoMsg);
								}

							}
						} else {
							int errorCode = CommonJson.parseIntBykey(jo,
									"errorCode");
							String errorMsg = CommonJson.parseStrBykey(jo,
									"errorMsg");
							// 用户已经拉入黑名单的处理
							if (errorCode == ErrorCodes.ERR_HAS_BEEN_BLOCKED_OR_BLACKED) {
								// The server's text is preferred; a null or empty errorMsg uses
								// the local string.
								if (errorMsg == null || "".equals(errorMsg)) {
									manager.app.showToast(
											R.string.err_im_send_failed_becauseof_black,
											false);

								} else {
									manager.app.showToast(errorMsg, false);
								}
							}
							// 当聊天时对方删除好友的处理
							else if (errorCode == ErrorCodes.ERR_NOT_FRIEND_RELATIONSHIP) {
								if (errorMsg == null || "".equals(errorMsg)) {

									manager.app.showToast(
											R.string.err_im_send_failed_becauseof_del,
											false);
								} else {

									manager.app.showToast(errorMsg, false);
								}
								// Deletes the friendship and any blacklist entry between the
								// current uid and peerUid, then broadcasts the removed uid.
								UserFriendManager.getInstance(manager.app)
										.delUserFriend(manager.app.getUid(),
												peerUid);
								BlackListDb.getInstance(manager.app)
										.delBlackList(manager.app.getUid(),
												peerUid);

								Intent intent = new Intent();
								intent.setAction("com.selbebex.kelu.delfriend.success");
								intent.putExtra("BLACK_DEL_UID", peerUid);
								manager.service.sendBroadcast(intent);

							} else {

								manager.app.showToast(R.string.err_im_send_failed,
										false);

							}
							// Every rejected send, whatever its code, ends with status 3 and a
							// failed broadcast.
							ShortMessageManager shortMessageManager = ShortMessageManager
									.getInstance(manager.app);

							ShortMessage msg = (ShortMessage) manager.app.getObject(sn);
							if (msg != null) {
								msg.setStatus(3);
								shortMessageManager.updateShortMessage(msg);
							}

							Intent intent = new Intent();
							intent.putExtra("IM_ITEM_ID", itemId);
							intent.setAction("com.selbebex.kelu.im.send.failed");
							manager.service.sendBroadcast(intent);
						}
						// The entry is removed after both the success and the rejection branches.
						manager.app.removeObject(sn);
					}
				}

			} catch (Exception e) {

				// Same cleanup as keluOnFailure, but the toast is shown before the broadcast.
				ShortMessageManager shortMessageManager = ShortMessageManager
						.getInstance(manager.app);

				ShortMessage msg = (ShortMessage) manager.app.getObject(localMsgId);
				if (msg != null) {
					msg.setStatus(3);
					shortMessageManager.updateShortMessage(msg);
				}
				manager.app.removeObject(localMsgId);
				manager.app.showToast(R.string.err_im_send_failed, false);

				Intent intent = new Intent();
				intent.putExtra("IM_ITEM_ID", itemId);
				intent.setAction("com.selbebex.kelu.im.send.failed");
				manager.service.sendBroadcast(intent);

			}

		}
	}

}
