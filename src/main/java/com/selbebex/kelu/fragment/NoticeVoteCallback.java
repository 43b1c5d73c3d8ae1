/*
 * Reports the outcome of casting a vote on a notice. A transport failure shows the generic
 * network-error toast. A 200 reply with result true adds one to the current user's joined-vote
 * count, and a false result shows the server's errorMsg only if it is non-empty. Parse errors are
 * swallowed, so no message is shown in that case.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class NoticeVoteCallback extends KeluResponseHandler {
	NoticeVoteCallback(final NoticeFragment fragment) {
		noticeFragment = fragment;
	}

	final NoticeFragment noticeFragment;

	@Override
	public void keluOnFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
		noticeFragment.app.showToast(R.string.err_network_normal, false);
	}

	@Override
	public void keluOnSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
		try {
			if (statusCode == 200) {
				final String json = new String(responseBody);
				if (json != null) {
					final JsonParser parser = new JsonParser();
					final JsonObject jsonObject = parser.parse(json).getAsJsonObject();
					if (jsonObject != null && !jsonObject.isJsonNull()) {// 判断JSON是否为空;
						final boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
						if (result) {// 投票成功
							noticeFragment.app.addUserJoinedVoteCount(noticeFragment.app.getUid());
						} else {
							final String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
							if (errorMsg != null && !"".equals(errorMsg)) {
								noticeFragment.app.showToast(errorMsg, false);
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}
}
