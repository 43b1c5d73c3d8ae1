/*
 * Finishes a voice or image send once the server replies. On transport failure or an exception it
 * marks the stored message with status 3, broadcasts "im.send.failed" with the item id, drops it
 * from the app object store and shows a toast. On a 200 reply whose "result" is true it copies the
 * server id, post time and type-specific fields onto the pending message, sets status 0, saves it
 * through sendMsg, updates the chat channel and broadcasts "im.send.succeed". When "result" is
 * false it shows an error toast, removes friend and blacklist rows if the peer is no longer a
 * friend, and marks the message failed.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import java.util.Date;

import org.apache.http.Header;

/**
 * Handles the server reply for a voice or image message send. The pending ShortMessage is found in the
 * app object store by localMsgId on transport failure or exceptions, but by the reply's "sn" on a
 * parsed reply.
 */
class MediaMessageSendCallback extends KeluResponseHandler {

	/**
	 * Supplies the app (object store, toasts, current uid) and the service that sends every
	 * broadcast.
	 */
	final ImMessageManager manager;
	/**
	 * Key for finding the pending message on transport failure and in the catch block.
	 */
	final long localMsgId;
	/**
	 * Sent back as IM_ITEM_ID in each broadcast, so receivers can match the reply to their list
	 * item.
	 */
	final long itemId;
	/**
	 * 2 selects the voice fields and 3 the image fields; any other value only gets the id, time
	 * and status updates.
	 */
	final int msgType;
	/**
	 * Used only when the server reports that the peer is not a friend.
	 */
	final int peerUid;

	MediaMessageSendCallback(ImMessageManager manager, long localMsgId,
			long itemId, int msgType, int peerUid) {
		this.manager = manager;
		this.localMsgId = localMsgId;
		this.itemId = itemId;
		this.msgType = msgType;
		this.peerUid = peerUid;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		ShortMessageManager shortMessageManager = ShortMessageManager
				.getInstance(manager.app);

		// The lookup returns null when the store no longer holds the entry; then only the
		// broadcast and the toast happen.
		ShortMessage msg = (ShortMessage) manager.app.getObject(localMsgId);
		if (msg != null) {
			msg.setStatus(3);
			shortMessageManager.updateShortMessage(msg);
		}

		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.im.send.failed");
		intent.putExtra("IM_ITEM_ID", itemId);
		manager.service.sendBroadcast(intent);
		// After removal, a second callback for the same id would find null and skip the status
		// update.
		manager.app.removeObject(localMsgId);
		manager.app.showToast(R.string.err_im_send_failed, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Other status codes that reach here do nothing, so the message keeps its current status
		// and store entry.
		if (statusCode == 200) {
			String jsonStr = new String(responseBody);
			try {
				if (jsonStr != null) {
					// A malformed body or a non-object reply throws here and ends in the catch
					// block, keyed by localMsgId.
					JsonElement el = new JsonParser().parse(jsonStr);
					JsonObject jo = el.getAsJsonObject();
					if (jo != null && !jo.isJsonNull()) {
						boolean result = CommonJson
								.parseBooleanBykey(jo, "result");
						// Read before the branch because both outcomes look up, and then remove,
						// the entry under this key.
						long sn = CommonJson.parseLongBykey(jo, "sn");
						if (result) {
							long postTime = CommonJson.parseLongBykey(jo,
									"postTime");
							long smsID = CommonJson.parseLongBykey(jo, "smsID");
							String message = CommonJson
									.parseStrBykey(jo, "message");
							int imageWidth = CommonJson.parseIntBykey(jo,
									"imageWidth");
							int imageHeight = CommonJson.parseIntBykey(jo,
									"imageHeight");
							int voiceTimeLen = CommonJson.parseIntBykey(jo,
									"voiceTimeLen");
							boolean isGif = CommonJson.parseBooleanBykey(jo,
									"isGif");

							// If no ShortMessage is stored under sn, nothing is saved or
							// broadcast, but the entry is still removed below.
							Object object = manager.app.getObject(sn);
							if (object != null && object instanceof ShortMessage) {
								ShortMessage msg = (ShortMessage) object;
								msg.setSmsID(smsID);
								msg.setPostTime(new Date(postTime));

								// 2: voice message, 3: image message
								if (msgType == 2) {

									msg.setVoiceUrl(message);
									msg.setVoiceLength(voiceTimeLen);

								} else if (msgType == 3) {

									msg.setImageUrl(message);
									msg.setWidth(imageWidth);
									msg.setHeight(imageHeight);
									msg.setIsGif(isGif);
								}

								msg.setStatus(0);
								// The channel update and the success broadcast depend on sendMsg
								// returning true; a false result sends no broadcast at all.
								boolean saveSuc = ShortMessageManager
										.getInstance(manager.app).sendMsg(msg);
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
							}

						} else {
							int errorCode = CommonJson.parseIntBykey(jo,
									"errorCode");
							String errorMsg = CommonJson.parseStrBykey(jo,
									"errorMsg");
							// 用户已经拉入黑名单的处理
							if (errorCode == ErrorCodes.ERR_HAS_BEEN_BLOCKED_OR_BLACKED) {
								// Server text wins; a null or empty errorMsg falls back to the
								// local string.
								if (errorMsg == null || "".equals(errorMsg)) {
									manager.app.showToast(
											R.string.err_im_send_failed_becauseof_black,
											false);
								} else {
									manager.app.showToast(errorMsg, false);
								}
							} else if (errorCode == ErrorCodes.ERR_NOT_FRIEND_RELATIONSHIP) {
								if (errorMsg == null || "".equals(errorMsg)) {

									manager.app.showToast(
											R.string.err_im_send_failed_becauseof_del,
											false);
								} else {

									manager.app.showToast(errorMsg, false);
								}
								// Drops both the friend row and any blacklist row for the current
								// uid and peerUid, then broadcasts the removed uid.
								UserFriendManager.getInstance(manager.app)
										.delUserFriend(manager.app.getUid(),
												peerUid);

								BlackListDb.getInstance(manager.app)
										.delBlackList(manager.app.getUid(),
												peerUid);

								// 告诉联系人界面被删除的用户
								Intent intent = new Intent();
								intent.setAction("com.selbebex.kelu.delfriend.success");
								intent.putExtra("BLACK_DEL_UID", peerUid);
								manager.service.sendBroadcast(intent);

							} else {

								manager.app.showToast(R.string.err_im_send_failed,
										false);
							}

							// Every rejected send ends here, whatever the error code, with status
							// 3 and a failed broadcast.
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
						// Runs after both the success and the rejection branches.
						manager.app.removeObject(sn);
					}
				}

			} catch (Exception e) {

				// Same cleanup as keluOnFailure, except that the toast comes before the broadcast.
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
