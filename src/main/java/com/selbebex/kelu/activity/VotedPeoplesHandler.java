/*
 * Fills a Vote with the user's own choice and the left and right supporter counts from the server.
 * The loading flag is cleared on both outcomes, and the adapter is notified so the row redraws. On
 * the success callback the vote is also marked done.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class VotedPeoplesHandler extends KeluResponseHandler{
	final LocalFriendFootprintActivity activity;
	final Vote voteInfo;
	
	VotedPeoplesHandler(LocalFriendFootprintActivity activity, Vote voteInfo){
		this.activity = activity;
		this.voteInfo = voteInfo;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// Failure only ends loading; doVoted is left unchanged here, unlike on the success
		// callback.
		voteInfo.setLoadingVotedPeoples(false);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Cleared before parsing, so an exception cannot leave the row in its loading state.
		voteInfo.setLoadingVotedPeoples(false);
		if (HttpStatus.SC_OK == statusCode) {
			try {
				String jsonString = new String(responseBody);
				if (null != jsonString) {
					JsonObject jObj = new JsonParser().parse(jsonString).getAsJsonObject();
					if (null != jObj && !jObj.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jObj, "result");
						if (result) {
							int myVote = CommonJson.parseIntBykey(jObj, "myVote");
							int leftSupportPeoples = CommonJson.parseIntBykey(jObj, "leftSupportedPeople");
							int rightSupportPeoples = CommonJson.parseIntBykey(jObj, "rightSupportedPeople");
							voteInfo.setMyVote(myVote);
							voteInfo.setLeftSupportedPeople(leftSupportPeoples);
							voteInfo.setRightSupportedPeople(rightSupportPeoples);
							
						}else {
							int errCode = CommonJson.parseIntBykey(jObj, "errorCode");
						}
					}
				}
			} catch (Exception e) {
				
			}
		}
		// Reached on every success callback, including non-200 statuses, false results and parse
		// exceptions, so the row shows as voted in each of those cases.
		voteInfo.setDoVoted(true);
		activity.adapter.notifyDataSetChanged();
	}

}
