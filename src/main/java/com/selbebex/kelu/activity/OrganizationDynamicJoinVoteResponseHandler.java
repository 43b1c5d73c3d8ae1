/*
 * Receives the server's reply to a vote join sent from OrganizationDynamicActivity. A transport
 * error gets only the network toast. The success path parses the body with Gson and reads result
 * and errorMsg through CommonJson.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

/**
 * Handles the reply to a vote join. On success it adds to the user's local joined-vote count;
 * otherwise it shows the server's errorMsg if one is given.
 */
class OrganizationDynamicJoinVoteResponseHandler extends KeluResponseHandler{

	/**
	 * Gives access to the app object used for the toast, the uid and the joined-vote count.
	 */
	final OrganizationDynamicActivity activity;
	
	OrganizationDynamicJoinVoteResponseHandler(OrganizationDynamicActivity activity){
		this.activity=activity;
	}
	
	/**
	 * A failure changes no state and is not retried; it only shows the toast.
	 */
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.app.showToast(R.string.err_network_normal, false);
	}

	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		try {
			String result;
			// A status other than 200 is ignored without any message.
			if (statusCode == 200) {
				result = new String(responseBody);
				if (result != null) {
					JsonParser jsonParser = new JsonParser();
					// A body that is valid JSON but not an object makes getAsJsonObject throw, and
					// the catch turns that into a silent return.
					JsonObject jsonObject = jsonParser.parse(result)
							.getAsJsonObject();
					if (jsonObject == null || jsonObject.isJsonNull()) {
						return;
					}
					boolean voteState = CommonJson.parseBooleanBykey(jsonObject, "result");
					if (voteState) {
						activity.app.addUserJoinedVoteCount(activity.app.getUid());
					}else{
						String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
						// An empty or absent errorMsg shows no toast.
						if (errorMsg!=null&&!"".equals(errorMsg)) {
							activity.app.showToast(errorMsg, false);
						}
					}
				} else {
					return;
				}
			}
		} catch (Exception e) {
			return;
		}
	}
	
}
