/*
 * Finishes a sticker send. Transport failures and exceptions mark the message stored under
 * localMsgId with status 3, broadcast a failed send and remove it from the app object store. A 200
 * reply with "result" true updates the message stored under "sn". Its server id and post time come
 * from the reply, while its sticker package, sticker id and type come from this callback's fields.
 * The message is then saved with status 0, the chat channel is updated and success is broadcast. A
 * false result shows a toast chosen by error code, and for a non-friend it clears local friend and
 * blacklist rows before marking the message failed.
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

class StickerMessageSendCallback extends KeluResponseHandler {
	/**
	 * Gives access to the app store, toasts, the current uid and the broadcasting service.
	 */
	final ImMessageManager manager;
	/**
	 * Only the failure and exception paths use this key; the reply path uses "sn".
	 */
	final long localMsgId;
	/**
	 * Echoed as IM_ITEM_ID in each send broadcast.
	 */
	final long itemId;
	/**
	 * Written onto the message only after a successful reply, so a failed send keeps whatever
	 * sticker fields it already had.
	 */
	final String stickerPackageId;
	final String stickerId;
	/**
	 * Applied to the message unchanged on success; no branch here depends on its value.
	 */
	final int msgType;
	/**
	 * Only the not-friend branch uses it, to delete local rows for this peer and announce the
	 * deletion.
	 */
	final int peerUid;

	StickerMessageSendCallback(ImMessageManager manager, long localMsgId,
			long itemId, String stickerPackageId, String stickerId,
			int msgType, int peerUid) {
		this.manager = manager;
		this.localMsgId = localMsgId;
		this.itemId = itemId;
		this.stickerPackageId = stickerPackageId;
		this.stickerId = stickerId;
		this.msgType = msgType;
		this.peerUid = peerUid;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		ShortMessageManager shortMessageManager = ShortMessageManager
				.getInstance(manager.app);

		// Null when the entry is gone; the broadcast and toast still follow.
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
		// Replies with a status code other than 200 are ignored and leave the entry in the store.
		if (statusCode == 200) {
			String jsonStr = new String(responseBody);
			try {
				if (jsonStr != null) {
					JsonElement el = new JsonParser().parse(jsonStr);
					// Throws for a non-object body; the catch block then reports failure using
					// localMsgId.
					JsonObject jo = el.getAsJsonObject();
					if (jo != null && !jo.isJsonNull()) {
						boolean result = CommonJson
								.parseBooleanBykey(jo, "result");

						// "sn" identifies the pending ShortMessage in the app store. It must match the
						// key the sender stored the message under.
						long sn = CommonJson.parseLongBykey(jo, "sn");

						if (result) {
							long postTime = CommonJson.parseLongBykey(jo,
									"postTime");
							long smsID = CommonJson.parseLongBykey(jo, "smsID");
							String message = CommonJson
									.parseStrBykey(jo, "message");

							// A missing or non-ShortMessage entry skips saving and the success
							// broadcast without reporting failure.
							Object object = manager.app.getObject(sn);

							if (object != null && object instanceof ShortMessage) {
								ShortMessage msg = (ShortMessage) object;
								msg.setSmsID(smsID);
								msg.setPostTime(new Date(postTime));

								msg.setStickerPackageID(stickerPackageId);
								msg.setStickerID(stickerId);
								// The text comes from the reply's "message" field, not from what
								// was sent.
								msg.setMessage(message);
								msg.setMsgType(msgType);

								// Status 0 is set before sendMsg, so the saved row already holds
								// it.
								msg.setStatus(0);
								boolean saveSuc = ShortMessageManager
										.getInstance(manager.app).sendMsg(msg);

								// When sendMsg returns false, neither broadcast is sent, but the
								// entry is still removed at the end.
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
								// A null or empty server message is replaced by the local string.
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
								// The blacklist row for the peer is deleted along with the
								// friendship, and contacts screens learn of it through
								// BLACK_DEL_UID.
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

							// Reached for every error code, so each rejection marks the message
							// with status 3 and broadcasts failure.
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
						// Removes the entry for both success and rejection.
						manager.app.removeObject(sn);
					}
				}

			} catch (Exception e) {

				// Exceptions from parsing or from any database call above land here.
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
