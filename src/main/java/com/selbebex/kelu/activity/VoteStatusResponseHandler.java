/*
 * Refreshes one Vote from the server's vote-status reply, then redraws the dynamic activity's
 * adapter. Both callbacks clear the loading flag first, so it is reset however the request ends.
 * On a true result, myVote and the left and right supporter counts are copied into the vote as
 * read.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class VoteStatusResponseHandler extends KeluResponseHandler{

	final Vote voteInfo;
	final OrganizationDynamicActivity outer;
	
	VoteStatusResponseHandler(OrganizationDynamicActivity activity,Vote voteInfo){
		outer = activity;
		this.voteInfo = voteInfo;
		
	}
	
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		voteInfo.setLoadingVotedPeoples(false);		
		this.outer.footprintAdapter.notifyDataSetChanged();
	}

	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		voteInfo.setLoadingVotedPeoples(false);	
		// A non-200 success code skips parsing but still reaches setDoVoted and the redraw.
		if (statusCode==200) {
			try {
				String result = new String(responseBody);
				if (result!=null) {
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
					if (jsonObject!=null&&!jsonObject.isJsonNull()) {
						boolean votedStatus = CommonJson.parseBooleanBykey(jsonObject, "result");
						if (votedStatus) {
							int myVote = CommonJson.parseIntBykey(jsonObject, "myVote");
							int leftSupportedPeople = CommonJson.parseIntBykey(jsonObject, "leftSupportedPeople");
							int rightSupportedPeople = CommonJson.parseIntBykey(jsonObject, "rightSupportedPeople");
							voteInfo.setMyVote(myVote);
							voteInfo.setLeftSupportedPeople(leftSupportedPeople);
							voteInfo.setRightSupportedPeople(rightSupportedPeople);
						}else{
							int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// This runs after the try block, so a malformed reply still marks the vote done. Only the
		// failure callback leaves doVoted untouched.
		voteInfo.setDoVoted(true);		
		this.outer.footprintAdapter.notifyDataSetChanged();
	}
	
}
