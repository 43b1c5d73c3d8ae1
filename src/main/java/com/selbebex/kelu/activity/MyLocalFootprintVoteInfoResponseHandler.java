/*
 * Receives the reply to a voted-peoples query that the activity started for one Vote. Both
 * callbacks clear the Vote's loading flag and call notifyDataSetChanged on the activity's adapter
 * so the row redraws. The success path also copies the user's choice and the left and right
 * supporter counts from the JSON into the same Vote object the list displays.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

/**
 * Loads the vote counts and the user's own choice into the Vote object and refreshes the list.
 */
class MyLocalFootprintVoteInfoResponseHandler extends KeluResponseHandler {

	final MyLocalFootprintActivity activity;
	/**
	 * This is the same Vote instance the footprint in the list holds, so anything written here
	 * shows on the next redraw.
	 */
	final Vote voteInfo;

	MyLocalFootprintVoteInfoResponseHandler(MyLocalFootprintActivity activity,
			Vote voteInfo) {
		this.activity = activity;
		this.voteInfo = voteInfo;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// Clears the loading flag so the adapter stops showing progress after a failure.
		voteInfo.setLoadingVotedPeoples(false);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// The loading flag is cleared before parsing, so a parse error cannot leave it set.
		voteInfo.setLoadingVotedPeoples(false);
		try {
			if (statusCode == 200) {
				String responseBodyString = new String(responseBody);
				if (responseBodyString != null) {
					// Parsing sits inside the try, so a body that is not a JSON object throws and
					// jumps to the code after the catch.
					JsonObject jsonObject = new JsonParser().parse(
							responseBodyString).getAsJsonObject();
					if (jsonObject != null && !(jsonObject.isJsonNull())) {
						boolean result = CommonJson.parseBooleanBykey(
								jsonObject, "result");
						if (result) {
							int isVotedValue = CommonJson.parseIntBykey(
									jsonObject, "myVote");
							int leftSupported = CommonJson.parseIntBykey(
									jsonObject, "leftSupportedPeople");
							int rightSupported = CommonJson.parseIntBykey(
									jsonObject, "rightSupportedPeople");
							// These fields are only written when result is true, so a false result
							// keeps the counts the Vote already had.
							voteInfo.setMyVote(isVotedValue);
							voteInfo.setLeftSupportedPeople(leftSupported);
							voteInfo.setRightSupportedPeople(rightSupported);
						} else {
							// The error code is read but has no effect.
							CommonJson.parseIntBykey(
									jsonObject, "errorCode");
						}
					}
				}
			}
		} catch (Exception e) {

		}
		// Marked as voted on every success callback, including non-200 statuses and parse errors.
		voteInfo.setDoVoted(true);
		activity.adapter.notifyDataSetChanged();
	}
}
