/*
 * Handles the reply to a vote-count query for one Vote shown in a notice item. Only a 200 reply
 * whose result is true copies myVote and the left and right supporter counts into that Vote. Any
 * other outcome leaves the counts as they were, and a transport failure does nothing at all.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class NoticeQueryVoteCallback extends KeluResponseHandler {
	NoticeQueryVoteCallback(final NoticeFragment noticeFragment, final Vote vote) {
		this.noticeFragment = noticeFragment;
		this.vote = vote;
	}

	final NoticeFragment noticeFragment;
	final Vote vote;

	@Override
	public void keluOnFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
	}

	@Override
	public void keluOnSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
		if (statusCode == 200) {
			try {
				final String json = new String(responseBody);
				if (json != null) {
					final JsonParser parser = new JsonParser();
					final JsonObject jsonObject = parser.parse(json).getAsJsonObject();
					if (jsonObject != null && !jsonObject.isJsonNull()) {// 判断JSON是否为空;
						final boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
						if (result) {
							int myVote = CommonJson.parseIntBykey(jsonObject, "myVote");
							int leftSupportedPeople = CommonJson.parseIntBykey(jsonObject, "leftSupportedPeople");
							int rightSupportedPeople = CommonJson.parseIntBykey(jsonObject, "rightSupportedPeople");
							vote.setMyVote(myVote);
							vote.setLeftSupportedPeople(leftSupportedPeople);
							vote.setRightSupportedPeople(rightSupportedPeople);
						} else {
							CommonJson.parseIntBykey(jsonObject, "errorCode");
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// This is reached for every success callback, including non-200 codes, false results and
		// parse errors. In each of these cases the vote is marked as queried and the list is
		// redrawn.
		vote.setDoVoted(true);
		noticeFragment.noticeAdapter.notifyDataSetChanged();
	}
}
