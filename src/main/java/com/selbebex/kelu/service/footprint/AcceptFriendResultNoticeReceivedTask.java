/*
 * Decodes the reply to the accept-result receipt report on a pool thread: the body is read as text
 * in the platform default charset, an empty body ends the task, and the JSON object's "result"
 * flag is read.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.LogUtils;

class AcceptFriendResultNoticeReceivedTask implements Runnable {

	final byte[] body;
	final AcceptFriendResultNoticeReceivedCallback owner;

	AcceptFriendResultNoticeReceivedTask(
			AcceptFriendResultNoticeReceivedCallback owner, byte[] body) {
		this.owner = owner;
		this.body = body;
	}

	@Override
	public void run() {
		String bodyStr = new String(body);
		if (bodyStr == null || "".equals(bodyStr)) {
			return;
		}
		// A malformed or non-object body makes Gson throw, and the exception is caught and logged
		// here.
		try {
			JsonObject object = new JsonParser().parse(bodyStr)
					.getAsJsonObject();
			if (object != null && !object.isJsonNull()) {
				CommonJson.parseBooleanBykey(object, "result");
			}
		} catch (Exception e) {
			LogUtils.errorWithTag("[HttpNoticeManager]",
					"notifyAcceptFriendResultNoticeReceived. keluOnSuccess called. decode json failed. error="
							+ e);
		}
	}

}
