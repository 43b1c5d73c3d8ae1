/*
 * Handles a reply whose true result makes the application increment the current user's joined-vote
 * count. A false result shows the server's errorMsg as a toast. Network failures and parse
 * exceptions produce no visible change.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class JoinedVoteCountHandler extends KeluResponseHandler{
	final LocalFriendFootprintActivity activity;
	
	JoinedVoteCountHandler(LocalFriendFootprintActivity activity){
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		error.getMessage();
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		try {
			if (HttpStatus.SC_OK == statusCode) {
				String jsonString = new String(responseBody);
				if (null != jsonString) {
					JsonObject jObj = new JsonParser().parse(jsonString).getAsJsonObject();
					if (null != jObj && !jObj.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jObj, "result");
						if (result) {
							// The counter is keyed by the uid currently held by the application.
							activity.application.addUserJoinedVoteCount(activity.application.getUid());
						}else {
							String errorMsg = CommonJson.parseStrBykey(jObj, "errorMsg");
							// A null or empty errorMsg shows no toast.
							if(null != errorMsg && !"".equals(errorMsg)){
								activity.application.showToast(errorMsg, false);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			
		}
	}

}
