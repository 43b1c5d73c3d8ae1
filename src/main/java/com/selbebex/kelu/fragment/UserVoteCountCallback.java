/*
 * Response handler that increments the stored count of votes the current user has joined when the
 * server reports success. A false result shows the server's errorMsg as a toast when it is
 * non-empty, and a network failure shows a generic network error toast.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class UserVoteCountCallback extends KeluResponseHandler {

	final ZoneFootprintBrowseFragment fragment;

	UserVoteCountCallback(ZoneFootprintBrowseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		fragment.app.showToast(R.string.err_network_normal, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		// Non-200 codes are ignored, and any parse error, such as a body that is not a JSON
		// object, is caught without a message.
		try {
			if (statusCode == 200) {
				// request application success
				String json = new String(responseBytes);
				if (json != null) {
					final JsonParser parser = new JsonParser();
					JsonObject jsonObject = parser.parse(json).getAsJsonObject();
					if (jsonObject != null && !jsonObject.isJsonNull()) {
						final boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
						if (result) {
							fragment.app.addUserJoinedVoteCount(fragment.app.getUid());
						} else {
							final String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
							if (errorMsg != null)
								if (errorMsg != null && !"".equals(errorMsg))
									fragment.app.showToast(errorMsg, false);
						}

					}
				}
			}
		} catch (Exception e) {
		}
	}

}
