/*
 * Handles the reply to a check for new friend posts, updating the current user's stored
 * has-new-post flag and broadcasting success once the reply parses as a JSON object.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class NewPostCheckResponse extends KeluResponseHandler {
	private final FootprintManager host;

	NewPostCheckResponse(FootprintManager footprintManager) {
		host = footprintManager;
	}

	/**
	 * Failures are ignored, with no flag change and no broadcast.
	 */
	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {

	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String body = new String(responseBody);
			if (null != body && !"".equals(body)) {
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(body).getAsJsonObject();
				if (null != jsonObject && !jsonObject.isJsonNull()) {
					boolean result = CommonJson.parseBooleanBykey(jsonObject,
							"result");
					boolean hasNew = false;
					if (result) {
						hasNew = CommonJson.parseBooleanBykey(jsonObject,
								"hasNew");
					}
					// Once the flag is true it stays true; otherwise it takes hasNew, which stays
					// false unless result is true. For example, stored false, result true and
					// hasNew true give true.
					if (host.application.hasNewPost(host.application.getUid())) {
						host.application
								.saveHasNewPost(host.application.getUid(), true);
					} else {
						host.application.saveHasNewPost(host.application.getUid(), hasNew);
					}
					Intent intent = new Intent();
					intent.setAction("com.selbebex.kelu.check.friend.new.post.success");
					host.service.sendBroadcast(intent);
				} 
			} 
		} catch (Exception e) {
			// Parse errors are only printed, and no broadcast is sent.
			e.printStackTrace();
		}
	}

}
