/*
 * Reports the result of posting a vote in LocalOrganizationFootprintActivity. A network failure
 * shows a generic error toast. On HTTP 200 with a true result, it raises the current user's stored
 * joined-vote count by one. A false result shows the server's errorMsg when it is non-empty. Parse
 * errors end the handler quietly.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class VotePostResponseHandler extends KeluResponseHandler {
	
	final LocalOrganizationFootprintActivity activity;
	
	VotePostResponseHandler(LocalOrganizationFootprintActivity activity){
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {		
		activity.app.showToast(R.string.err_network_normal, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try{
			if (statusCode == HttpStatus.SC_OK) {
				String str = new String(responseBody);
				if (str != null) {
					JsonParser jParser = new JsonParser();
					JsonObject jObject = jParser.parse(str).getAsJsonObject();
					if (jObject != null && !jObject.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jObject,"result");
						if (result){
							// Only the locally stored count changes here; no request is made to
							// refresh it.
							activity.app.addUserJoinedVoteCount(activity.app.getUid());							
						} else {
							String msg = CommonJson.parseStrBykey(jObject,"errorMsg");
							// An empty or missing message shows no toast at all.
							if (msg != null && !"".equals(msg))
								activity.app.showToast(msg,false);
						}
					}
				}
			}
		}catch(Exception e){
			return;
		}
	}
}
