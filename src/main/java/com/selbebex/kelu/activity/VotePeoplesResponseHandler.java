/*
 * Handles the reply after joining a vote. On HTTP 200 with result true, it saves peopleCount for
 * itemId in IMFootprintVoteManager and bumps the user's local joined-vote count. If result is
 * false, it shows errorMsg when present. A network failure shows a generic network toast.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.IMFootprintVoteManager;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class VotePeoplesResponseHandler extends KeluResponseHandler {
	final IMConversationActivity activity;
	/**
	 * Key of the vote record passed with peopleCount to addVotePeoples.
	 */
	final long itemId;
	final int peopleCount;

	VotePeoplesResponseHandler(IMConversationActivity activity, long itemId,
			int peopleCount) {
		this.activity = activity;
		this.itemId = itemId;
		this.peopleCount = peopleCount;
	}

	@Override
	public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		activity.app.showToast(R.string.err_network_normal, false);
	}

	@Override
	public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
		try {
			// Other success status codes fall through with no update and no toast.
			if (arg0 == 200) {
				String result = new String(arg2);
				if (result != null) {
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(result)
							.getAsJsonObject();
					if (jsonObject != null && jsonObject.isJsonNull() == false) {
						boolean b = CommonJson.parseBooleanBykey(jsonObject,
								"result");
						if (b) {
							IMFootprintVoteManager manager = IMFootprintVoteManager
									.getInstance(activity);
							manager.addVotePeoples(itemId, peopleCount);
							//添加本地计数
							activity.app.addUserJoinedVoteCount(activity.app.getUid());
						} else {
							String errorMsg = CommonJson.parseStrBykey(
									jsonObject, "errorMsg");
							// A missing or empty errorMsg produces no toast.
							if (errorMsg != null && !"".equals(errorMsg)) {
								activity.app.showToast(errorMsg, false);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
