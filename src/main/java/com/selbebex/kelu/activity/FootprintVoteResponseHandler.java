/*
 * Handles the reply to a voted-people query for one footprint. It clears the Vote's loading flag
 * and, on success, copies the server's counts into that Vote. It then redraws the activity's list.
 * The Vote is the object the adapter renders, so the changes show after notifyDataSetChanged.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class FootprintVoteResponseHandler extends KeluResponseHandler {

	FootprintVoteResponseHandler(final MyOrganizationFootprintActivity activity, final Vote vote) {
		this.activity = activity;
		this.voteBO = vote;
	}

	@Override
	public void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {
		this.voteBO.setLoadingVotedPeoples(false);
		this.activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void keluOnSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {
		this.voteBO.setLoadingVotedPeoples(false);
		// Counts change only for a 200 whose JSON has result true; another status, a false result
		// or any parse exception keeps the old counts.
		if (statusCode == 200) {
			try {
				final String result = new String(responseBody);
				if (result != null) {
					final JsonElement element = new JsonParser().parse(result);
					final JsonObject json = element.getAsJsonObject();
					if (json != null && !json.isJsonNull()) {
						final boolean parseBooleanBykey = CommonJson
								.parseBooleanBykey(json, "result");
						if (parseBooleanBykey) {
							final int myVote = CommonJson.parseIntBykey(json,
									"myVote");
							final int leftNum = CommonJson.parseIntBykey(json,
									"leftSupportedPeople");
							final int rightNum = CommonJson.parseIntBykey(json,
									"rightSupportedPeople");
							this.voteBO.setMyVote(myVote);
							this.voteBO.setLeftSupportedPeople(leftNum);
							this.voteBO.setRightSupportedPeople(rightNum);
						} else {
							CommonJson.parseIntBykey(json, "errorCode");
						}
					}
				}
			} catch (final Exception e) {
			}
		}
		// Reached on every success callback whatever the body held, so the row is marked as voted
		// even when the counts were not updated; the failure callback never sets this flag.
		this.voteBO.setDoVoted(true);
		this.activity.adapter.notifyDataSetChanged();

	}

	final MyOrganizationFootprintActivity activity;
    final Vote voteBO;

}
