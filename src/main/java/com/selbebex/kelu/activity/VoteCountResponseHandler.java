/*
 * Handles the server reply to a footprint vote. A failed request shows a generic network toast. A
 * 200 reply whose JSON "result" is true adds one to the current user's joined-vote count;
 * otherwise the server's "errorMsg" is shown.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class VoteCountResponseHandler extends KeluResponseHandler {

	final MyLocalFootprintActivity activity;

	VoteCountResponseHandler(MyLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.app.showToast(R.string.err_network_normal, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		try {
			// Non-200 statuses and any parse exception end quietly, with no toast and no count
			// change.
			if (statusCode == 200) {
				String responseBodyString = new String(responseBody);
				if (responseBodyString != null) {
					JsonObject jsonObject = new JsonParser().parse(
							responseBodyString).getAsJsonObject();
					if (jsonObject != null && !(jsonObject.isJsonNull())) {
						boolean result = CommonJson.parseBooleanBykey(
								jsonObject, "result");
						if (result) {
							// The count is kept per user, keyed by the uid of the logged-in user.
							activity.app
									.addUserJoinedVoteCount(activity.app
											.getUid());
						} else {
							String errorMsg = CommonJson.parseStrBykey(
									jsonObject, "errorMsg");
							// A missing or empty error message returns without a toast, so the
							// user sees nothing.
							if (errorMsg == null || "".equals(errorMsg))
								return;
							activity.app
									.showToast(errorMsg, false);
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}
}
