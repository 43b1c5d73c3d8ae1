/*
 * Receives the vote details for one Vote and refreshes the organization footprint adapter. Both
 * outcomes clear the loading flag and redraw. On HTTP 200 with a true result, it copies the user's
 * own choice and both sides' supporter counts into the vote. The success path marks the vote as
 * voted even when the status is not 200 or parsing fails, but the failure path does not.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class VoteInfoResponseHandler extends KeluResponseHandler {

	final LocalOrganizationFootprintActivity activity;
	final Vote vote;
	
	VoteInfoResponseHandler(LocalOrganizationFootprintActivity activity, Vote vote){
		this.activity = activity;
		this.vote = vote;
	}
	
	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		vote.setLoadingVotedPeoples(false);
		activity.footprintAdapter.notifyDataSetChanged();
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		// The loading flag is cleared before parsing, so an exception cannot leave it set.
		vote.setLoadingVotedPeoples(false);
		if (statusCode == HttpStatus.SC_OK) {
			try {
				String str = new String(responseBody);
				if (str != null) {
					JsonParser jParser = new JsonParser();
					JsonObject jObject = jParser.parse(str).getAsJsonObject();
					if (jObject != null && !jObject.isJsonNull()) {
						boolean result = CommonJson
								.parseBooleanBykey(jObject,
										"result");
						if (result) {
							int myVote = CommonJson.parseIntBykey(jObject,
									"myVote");
							int leftSupportedPeople = CommonJson.parseIntBykey(jObject,
									"leftSupportedPeople");
							int rightSupportedPeople = CommonJson.parseIntBykey(jObject,
									"rightSupportedPeople");
							vote.setMyVote(myVote);
							vote.setLeftSupportedPeople(leftSupportedPeople);
							vote.setRightSupportedPeople(rightSupportedPeople);
						} else {
							CommonJson.parseIntBykey(jObject,
									"errorCode");
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// This runs after the try block, so it is reached whether or not the body parsed.
		vote.setDoVoted(true);
		activity.footprintAdapter.notifyDataSetChanged();
	}
}
