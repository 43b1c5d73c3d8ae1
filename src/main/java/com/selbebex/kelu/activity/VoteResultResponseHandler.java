/*
 * Applies the server's vote result to a Vote and redraws its footprint. On a 200 response with a
 * true result, myVote and the left and right supporter counts are copied from the JSON into the
 * Vote. Whatever the status or parse outcome, keluOnSuccess then marks the vote done and calls
 * fillFootprintItem, so the item is redrawn even when the counts were not updated.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class VoteResultResponseHandler extends KeluResponseHandler {
		final FootprintDetail1Activity activity;
		final Vote vote;
		final Footprint footprint;
		
		VoteResultResponseHandler(FootprintDetail1Activity activity,Vote vote,Footprint footprint){
			this.activity = activity;
			this.vote = vote;
			this.footprint = footprint;
		}

		@Override
		public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {

		}

		@Override
		public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (statusCode == 200) {
				try {
					String str = new String(responseBody);
					if (str != null) {
						JsonObject voteResultJson = new JsonParser().parse(str)
								.getAsJsonObject();
						if (voteResultJson != null
								&& !voteResultJson.isJsonNull()) {

							boolean result = CommonJson.parseBooleanBykey(
									voteResultJson, "result");
							if (result) {
								int myVote = CommonJson.parseIntBykey(voteResultJson,
										"myVote");
								int leftPeople = CommonJson.parseIntBykey(
										voteResultJson, "leftSupportedPeople");
								int rightPeople = CommonJson.parseIntBykey(
										voteResultJson, "rightSupportedPeople");
								vote.setMyVote(myVote);
								vote.setLeftSupportedPeople(leftPeople);
								vote.setRightSupportedPeople(rightPeople);

							} else {
								@SuppressWarnings("unused")
								int errorCode = CommonJson.parseIntBykey(
										voteResultJson, "errorCode");
							}
						}
					}
				} catch (Exception e) {

				}
			}
			// Outside the status check and the try, so non-200 codes and parse exceptions still
			// reach the redraw.
			vote.setDoVoted(true);
			activity.fillFootprintItem(footprint);
		}
	}
