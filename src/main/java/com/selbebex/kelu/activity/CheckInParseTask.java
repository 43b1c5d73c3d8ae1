/*
 * Parses a check-in reply on the thread pool and hands the outcome back to the hall activity's
 * handler. A true "result" records the organization in the local user-organization store, sets
 * joined and posts CheckInSucceedTask. Otherwise the "errorMsg" text goes to CheckInFailTask. An
 * empty body or a parse error ends with no task posted.
 */
package com.selbebex.kelu.activity;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.json.CommonJson;

import java.util.Date;

class CheckInParseTask implements Runnable{

	final byte[] body;
	final CheckInResponseHandler handler;
	
	
	CheckInParseTask(CheckInResponseHandler handler,byte[] body){
		this.handler=handler;
		this.body=body;
	}
	
	public void run() {
		int uid = -1;
		String result = new String(body);
		if (result != null && result.length() > 0) {
			try {
				JsonParser jsonParser = new JsonParser();
				JsonObject jsonObject = jsonParser.parse(result)
						.getAsJsonObject();
				if (jsonObject == null || jsonObject.isJsonNull()) {
					return;
				}
				uid = CommonJson.parseIntBykey(jsonObject, "uid");
				boolean checkInState = CommonJson.parseBooleanBykey(jsonObject,
						"result");
				if (checkInState) {
					long newPostTime = CommonJson.parseLongBykey(jsonObject,
							"postTime");
					Date newDate = new Date();
					newDate.setTime(newPostTime);

					// With no organization loaded nothing is saved and joined stays as it was, but
					// the success task is still posted.
					if (handler.activity.organization != null) {
						UserOrganization bo = new UserOrganization();
						bo.setUid(uid);
						bo.setOID(handler.activity.organization.getId());
						bo.setName(handler.activity.organization.getName());
						bo.setDescription(handler.activity.organization
								.getDescription());
						bo.setAvatarSmall(handler.activity.organization
								.getAvatarSmall());

						UserOrganizationManager orgManager = UserOrganizationManager.getInstance(handler.activity.getApplicationContext());

						orgManager.saveUserOrganization(bo);

						handler.activity.joined = true;

					}
					
					// Posting to the activity's handler runs the dialog, title and broadcast work
					// on that handler's thread rather than on this pool thread.
					handler.activity.handler.post(new CheckInSucceedTask(this));
				
				} else {
					String errorMsg = CommonJson.parseStrBykey(jsonObject,
							"errorMsg");
					handler.activity.handler.post(new CheckInFailTask(this,errorMsg));

				}
			} catch (Exception e) {
				// Any parse or store failure is only logged, so neither result task runs and the
				// loading dialog stays open.
				Log.e("", e + "");
				return;
			}
		}
	}

}
