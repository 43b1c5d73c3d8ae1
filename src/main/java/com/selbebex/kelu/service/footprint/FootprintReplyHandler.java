/*
 * Handles the server's reply to posting a comment on a footprint. On success it broadcasts the new
 * reply id, then reads returnUserID2SmsIDMap, stores one outgoing ShortMessage per user with the
 * reply text, updates that user's IM channel if one exists, and posts a ReplyNotifyRunnable on the
 * owner's handler so FootprintManager.fetchMessagesBySmsIds runs later with the collected sms ids.
 * Failures and timeouts are broadcast with distinct actions.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class FootprintReplyHandler extends KeluResponseHandler {

	final FootprintManager owner;

	final long rootMsgId;

	/**
	 * The reply text, copied into every ShortMessage created from the id map.
	 */
	final String message;

	final long footprintId;

	FootprintReplyHandler(FootprintManager owner, long footprintRootMsgId,
			String message, long footprintId) {

		this.owner = owner;

		rootMsgId = footprintRootMsgId;

		this.message = message;

		this.footprintId = footprintId;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] response) {
		// Only a 200 status is processed; other statuses reaching this callback broadcast nothing.
		if (statusCode == HttpStatus.SC_OK) {
			String retString = new String(response);
			if (retString != null) {
				try {
					JsonElement jsonElement = new JsonParser().parse(retString);
					JsonObject jsonObject = jsonElement.getAsJsonObject();
					if (jsonObject != null && !jsonObject.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(
								jsonObject, "result");
						int errorCode = CommonJson.parseIntBykey(jsonObject,
								"errorCode");
						String errorMsg = CommonJson.parseStrBykey(jsonObject,
								"errorMsg");
						long replyId = CommonJson.parseLongBykey(jsonObject,
								"replyID");
						Intent intent = new Intent();
						if (result) {
							// The success broadcast goes out before the id map is processed, so
							// receivers see it even if storing messages later throws.
							intent.setAction("com.selbebex.kelu.footprint.reply.success");
							intent.putExtra("FOOT_PRINT_ROOTMSG_ID", rootMsgId);
							intent.putExtra("FOOT_PRINT_REPLY_COMMENT_ID",
									replyId);
							owner.service.sendBroadcast(intent);

							final JsonElement mapJsonElement = jsonObject
									.get("returnUserID2SmsIDMap");
							if (mapJsonElement != null
									&& !mapJsonElement.isJsonNull()) {
								Gson gsonobj = new Gson();
								// The TypeToken subclass keeps the generic map type at runtime so
								// Gson can build Integer keys and Long values.
								java.lang.reflect.Type type = new ReplyIdMapTypeToken(this).getType();
								HashMap<Integer, Long> idMap = gsonobj.fromJson(
										mapJsonElement.toString(),
										type);
								if (idMap != null && !idMap.isEmpty()) {
									ArrayList<Long> smsIds = new ArrayList<>();
									Set<Map.Entry<Integer, Long>> mapSet = idMap
											.entrySet();
									ShortMessageManager shortMessageManager = ShortMessageManager
											.getInstance(owner.application);
									IMChannelManager mIMChannelManager = IMChannelManager
											.getInstance(owner.application);
									for (Map.Entry<Integer, Long> mapEntry : mapSet) {
										int id = mapEntry.getKey();
										long smsId = mapEntry.getValue();
										// Entries with an sms id of zero or less are skipped
										// entirely, neither stored nor reported.
										if (smsId > 0) {
											ShortMessage msg = new ShortMessage();
											msg.setMessage(message);
											msg.setIsRead(true);
											msg.setPeerID(id);
											msg.setSelfID(owner.application.getUid());
											msg.setSmsID(smsId);
											msg.setMsgType(4);
											msg.setMsgDirection(0);
											msg.setStatus(0);
											msg.setFootprintID(footprintId);
											msg.setHeight(0);
											msg.setWidth(0);
											msg.setVoiceLength(0);
											msg.setPostTime(new Date());
											if (shortMessageManager
													.addMsg(msg, false)) {
												// The channel is touched only when the message was
												// newly added and a channel for this self/peer pair
												// already exists; no channel is created here.
												if (mIMChannelManager
														.getIMChannelByUID(
																msg.getSelfID(),
																msg.getPeerID()) != null) {
													mIMChannelManager
															.updateIMChannel(
																	msg,
																	msg.getSelfID(),
																	msg.getPeerID(),
																	msg.getPostTime());
												}
											}
											// The id is collected whether or not addMsg stored the
											// message.
											smsIds.add(smsId);
										}
									}
									// Posting through the handler runs the fetch on the handler's
									// thread after this callback returns, and only when at least
									// one id was collected.
									if (smsIds != null && smsIds.size() > 0) {
										owner.handler
												.post(new ReplyNotifyRunnable(
														this,
														smsIds));
									}
								}
							}
						} else {
							// The localized text from errMsg wins; the server's errorMsg is the
							// fallback when errMsg returns null.
							String msg = ErrorCodes.errMsg(errorCode,
									owner.application);
							if (msg != null) {
								intent.putExtra("ERROR_MSG", msg);
							} else {
								intent.putExtra("ERROR_MSG", errorMsg);
							}
							intent.putExtra("ERROR_CODE", errorCode);
							intent.setAction("com.selbebex.kelu.footprint.reply.failed");
							owner.service.sendBroadcast(intent);
						}
					}
				} catch (Exception e) {
					Intent intent = new Intent();
					intent.setAction("com.selbebex.kelu.footprint.reply.failed");
					owner.service.sendBroadcast(intent);
				}
			}
		}
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
		Intent intent = new Intent();
		// Failure broadcasts carry no extras, so receivers cannot tell which footprint or reply
		// they refer to.
		if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
			intent.setAction("com.selbebex.kelu.footprint.reply.time.out");
		} else {
			intent.setAction("com.selbebex.kelu.footprint.reply.failed");
		}
		owner.service.sendBroadcast(intent);
	}

}
