/*
 * Parses the reply to a notice edit on an app thread-pool thread, away from the response callback.
 * A true result posts NoticeSavedRunnable to the activity's handler. Otherwise it posts
 * NoticeDismissRunnable and shows the server's errorMsg as a toast.
 */
package com.selbebex.kelu.activity;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;

class NoticeEditParseRunnable implements Runnable {
	final NoticeEditResponseHandler handler;
	final byte[] body;

	NoticeEditParseRunnable(NoticeEditResponseHandler handler, byte[] body) {
		this.handler = handler;
		this.body = body;
	}

	@Override
	public void run() {
		String json = new String(body);
		JsonParser parser;
		JsonObject obj;
		boolean result;
		// An empty body is not parsed at all.
		if (json != null && json.length() > 0) {
			try {
				parser = new JsonParser();
				obj = parser.parse(json).getAsJsonObject();
				if (obj != null && !obj.isJsonNull()) {
					result = CommonJson.parseBooleanBykey(obj, "result");
					if (result) {
						handler.activity.handler.post(new NoticeSavedRunnable(this));
					} else {
						String errorMsg = CommonJson.parseStrBykey(obj, "errorMsg");	
						handler.activity.handler.post(new NoticeDismissRunnable(this));
						handler.activity.app.showToast(errorMsg, false);
					}
				}
			} catch (Exception e) {
				// Parse errors are only logged; no UI step is posted for them.
				Log.e("", "" + e);
			}
		}
	}
}
