/*
 * Fills a footprint's Vote with the current user's choice and each side's supporter count from the
 * server reply, then redraws the adapter. The vote's loading flag is cleared on success and
 * failure alike, so the row stops showing progress.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class VoteStatusLoadCallback extends KeluResponseHandler {

	final ZoneFootprintBrowseFragment fragment;
	final Vote footprintVote;

	VoteStatusLoadCallback(ZoneFootprintBrowseFragment fragment, Vote footprintVote) {
		super();
		this.fragment = fragment;
		this.footprintVote = footprintVote;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		// Cleared first so that even a non-200 code or an unparsable body takes the row out of its
		// loading state.
		footprintVote.setLoadingVotedPeoples(false);
		if (statusCode == 200) {
			try {
				// request application success
				String json = new String(responseBytes);
				if (json != null) {
					JsonParser parser = new JsonParser();
					JsonObject jsonObject = parser.parse(json).getAsJsonObject();
					if (jsonObject != null && !jsonObject.isJsonNull()) {
						final boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
						if (result) {
							final int myVote = CommonJson.parseIntBykey(jsonObject, "myVote");
							final int left = CommonJson.parseIntBykey(jsonObject, "leftSupportedPeople");
							final int right = CommonJson.parseIntBykey(jsonObject, "rightSupportedPeople");
							footprintVote.setMyVote(myVote);
							footprintVote.setLeftSupportedPeople(left);
							footprintVote.setRightSupportedPeople(right);
						} else {
							final int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
							final String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");

							if (errorMsg != null)
								if (errorMsg != null && !"".equals(errorMsg)) {
								}
						}

					}
				}
			} catch (Exception e) {

			}
		}
		// setDoVoted(true) runs on every success callback, whatever the status code, result flag
		// or parse outcome; only the failure callback leaves it unchanged.
		footprintVote.setDoVoted(true);
		fragment.footprintAdapter.notifyDataSetChanged();
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		footprintVote.setLoadingVotedPeoples(false);
		fragment.footprintAdapter.notifyDataSetChanged();
	}

}
