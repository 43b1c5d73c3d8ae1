/*
 * Applies the server's vote tally for one item. On HTTP 200 with result true, it copies myVote and
 * the left and right supporter counts into the in-memory vote, then saves them through
 * IMFootprintVoteManager. The adapter is refreshed after every success callback.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.IMFootprintVoteManager;
import com.selbebex.kelu.database.dao.IMFootprintVote;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class VoteSupportResponseHandler extends KeluResponseHandler {
	final IMConversationActivity activity;
	/**
	 * The vote object the list displays; it is updated in place, so the closing refresh shows the
	 * new counts.
	 */
	final IMFootprintVote vote;
	final long itemId;

	VoteSupportResponseHandler(IMConversationActivity activity,
			IMFootprintVote vote, long itemId) {
		this.activity = activity;
		this.vote = vote;
		this.itemId = itemId;
	}

	@Override
	public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {

	}

	@Override
	public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
		if (arg0 == 200) {
			try {
				String result = new String(arg2);
				if (result != null) {
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(result)
							.getAsJsonObject();
					if (jsonObject != null && jsonObject.isJsonNull() == false) {
						boolean b = CommonJson.parseBooleanBykey(jsonObject,
								"result");
						if (b) {
							// 己投标记
							int myVote = CommonJson.parseIntBykey(jsonObject,
									"myVote");
							// 左支持人数
							int left = CommonJson.parseIntBykey(jsonObject,
									"leftSupportedPeople");
							// 右支持人数
							int right = CommonJson.parseIntBykey(jsonObject,
									"rightSupportedPeople");
							// The in-memory object is updated first, then the same three values
							// are persisted under itemId.
							vote.setMyVote(myVote);
							vote.setLeftSupportedPeople(left);
							vote.setRightSupportedPeople(right);
							IMFootprintVoteManager manager = IMFootprintVoteManager
									.getInstance(activity);
							manager.updateSupportedPeoples(itemId, left, right,
									myVote);

						} else {
							int errorCode = CommonJson.parseIntBykey(jsonObject,
									"errorCode");
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// This sits outside the status check and the try block, so it runs even when the status is
		// not 200 or parsing throws.
		activity.conversationAdapter.notifyDataSetChanged();
	}

}
