/*
 * Handles the reply to a join-vote request. A transport failure shows a generic network toast. A
 * 200 response with a true result calls addUserJoinedVoteCount with the current uid, and a false
 * result shows the server's errorMsg. Parse errors are caught and nothing is shown.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class VoteJoinResponseHandler extends KeluResponseHandler {
		final FootprintDetail1Activity activity;
		VoteJoinResponseHandler(FootprintDetail1Activity activity){
			this.activity = activity;
		}

		@Override
		public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			activity.app.showToast(R.string.err_network_normal, false);
		}

		@Override
		public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				if (statusCode == 200) {
					String str = new String(responseBody);
					if (str != null) {
						JsonObject joinVoteJson = new JsonParser().parse(str)
								.getAsJsonObject();
						if (joinVoteJson != null
								&& !joinVoteJson.isJsonNull()) {
							boolean result = CommonJson.parseBooleanBykey(
									joinVoteJson, "result");
							if (result) {
								activity.app
										.addUserJoinedVoteCount(
												activity.app.getUid());
							} else {
								String errorMsg = CommonJson.parseStrBykey(
										joinVoteJson, "errorMsg");
								// A missing or empty message is not shown, so the user sees no
								// toast for such failures.
								if(errorMsg != null && !"".equals(errorMsg)){
									activity.app.showToast(errorMsg, false);
								}
							}
						}
					}
				}
			} catch (Exception e) {

			}

		}
	}
