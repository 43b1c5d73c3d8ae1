/*
 * Fills in a Vote from the server's vote-status reply and redraws the footprint list. Success
 * always ends the loading state and marks the vote as voted. Only a 200 response with JSON result
 * true also stores myVote and the left and right supporter counts. Failure only ends the loading
 * state and leaves the voted flag unset.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class OrganizationLocalFootprintVoteStatusResponseHandler extends KeluResponseHandler {

	final OrganizationLocalFootprintActivity activity;
	/**
	 * Updated in place. Only the adapter notify that follows makes the change visible.
	 */
	final com.selbebex.kelu.bean.Vote voteBO;

	OrganizationLocalFootprintVoteStatusResponseHandler(OrganizationLocalFootprintActivity activity,
			Vote voteBO) {
		this.activity = activity;
		this.voteBO = voteBO;
	}

	@Override
	public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		// The loading flag is cleared even on failure so the item stops showing its loading state.
		voteBO.setLoadingVotedPeoples(false);
		activity.footprintAdapter.notifyDataSetChanged();
	}

	@Override
	public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// Cleared first, so every success outcome ends the loading state, including a non-200
		// status or a parse exception.
		voteBO.setLoadingVotedPeoples(false);

		// 解析返回的结果
		if (arg0 == HttpStatus.SC_OK) {
			try {
				String jsonStr = new String(arg2);
				if (jsonStr != null) {
					JsonObject jo = new JsonParser().parse(jsonStr)
							.getAsJsonObject();
					if (jo != null && !jo.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jo, "result");
						if (result) {
							// 解析用户的投票
							int myVote = CommonJson.parseIntBykey(jo, "myVote");
							// 解析左边的投票数
							int leftSupportedPeople = CommonJson.parseIntBykey(jo,
									"leftSupportedPeople");
							// 解析右边的投票数
							int rightSupportedPeople = CommonJson.parseIntBykey(jo,
									"rightSupportedPeople");

							// The three values are set together only on a true result. On any
							// other outcome the vote keeps its earlier counts and still gets
							// marked voted.
							voteBO.setMyVote(myVote);
							voteBO.setLeftSupportedPeople(leftSupportedPeople);
							voteBO.setRightSupportedPeople(rightSupportedPeople);
						} else {
							CommonJson.parseIntBykey(jo, "errorCode");
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// Set whatever the outcome, so the item switches to its voted display.
		voteBO.setDoVoted(true);
		activity.footprintAdapter.notifyDataSetChanged();
	}

}
