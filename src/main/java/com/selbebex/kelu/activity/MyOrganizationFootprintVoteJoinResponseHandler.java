/*
 * Handles the reply to a vote sent from MyOrganizationFootprintActivity. A network failure shows a
 * general network toast. A 200 reply with a true result calls addUserJoinedVoteCount for the
 * current uid, and a false result shows the server's errorMsg.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

/**
 * Counts the user's vote participation when the server accepts the vote.
 */
class MyOrganizationFootprintVoteJoinResponseHandler extends KeluResponseHandler {

	MyOrganizationFootprintVoteJoinResponseHandler(final MyOrganizationFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {
		this.activity.app.showToast(R.string.err_network_normal, false);
	}

	@Override
	public void keluOnSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {
		try {
			if (statusCode == 200) {
				final String result = new String(responseBody);
				if (result != null) {
					// A body that is not a JSON object throws inside the try and is dropped
					// without a message, as is any status other than 200.
					final JsonElement element = new JsonParser().parse(result);
					final JsonObject json = element.getAsJsonObject();
					if (json == null || json.isJsonNull()) {
						return;
					}

					final boolean jsonResult = CommonJson.parseBooleanBykey(json,"result");
					if (jsonResult) {
						// The joined-vote count is the only effect of success; the list is not
						// redrawn here.
						this.activity.app.addUserJoinedVoteCount(this.activity.app.getUid());
					}else {
						final String errMessage = CommonJson.parseStrBykey(json, "errorMsg");
						// Only a non-empty server message is shown to the user.
						if (errMessage != null && !"".equals(errMessage)) {
							this.activity.app.showToast(errMessage,false);
						}
					}
				}
			}
		} catch (final Exception e) {}
	}

	final MyOrganizationFootprintActivity activity;
}
