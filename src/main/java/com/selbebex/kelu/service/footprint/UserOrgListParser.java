/*
 * Parses the joined-organizations reply on the thread pool. On a true "result" it replaces the
 * target user's cached organizations with those parsed from "userOrgs", notifies the listener of
 * success and, if requested, starts the service. A false result toasts a server-busy message and
 * reports failure with the original status code.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrganizationJsonParser;

import java.util.ArrayList;

class UserOrgListParser implements Runnable {
	
	final UserOrgListCallback parent;
	final byte[] body;
	final int statusCode;
	
	UserOrgListParser(UserOrgListCallback parent, byte[] body, int statusCode) {
		this.parent = parent;
		this.body = body;
		this.statusCode = statusCode;
	}

	@Override
	public void run() {
		
		// isSuccess picks which listener method runs; notified stops the catch from calling onFail
		// again if the listener or the service start throws.
		boolean isSuccess = false;
		boolean notified = false;
		String responseBody = new String(body);
		// An empty body reaches neither listener method.
		if (responseBody != null && responseBody.length() > 0) {

			try {
				JsonElement jelement = new JsonParser().parse(responseBody);
				JsonObject jobject = jelement.getAsJsonObject();

				if (jobject != null && !jobject.isJsonNull()) {
					if (CommonJson.parseBooleanBykey(jobject, "result")) {
						
						isSuccess = true;
						JsonElement userOrgsJO = jobject.get("userOrgs");
						ArrayList<UserOrganization> listUoBO = OrganizationJsonParser.parseJson2UserOrganizationBOList(userOrgsJO, parent.targetUserId);

						// Every successful reply replaces the cache, so an empty one wipes it.
						UserOrganizationManager manager = UserOrganizationManager.getInstance(parent.application);
						manager.clearUserOrganizationData(parent.targetUserId);
						if(listUoBO != null && listUoBO.size() > 0) {
							for (UserOrganization uoBO : listUoBO) {
								manager.saveUserOrganization(uoBO);
							}
						}
					} else {
						
						int errCode = CommonJson.parseIntBykey(jobject,
								"errorCode");
						
						parent.application.showToast(R.string.err_server_busy, false);
					}
					
					notified = true;
					if(!isSuccess) {
						if(parent.listener != null)
							parent.listener.onFail(statusCode);
					} else {
						if(parent.listener != null)
							parent.listener.keluOnSuccess();
						if (parent.notifyService) {
							Intent intent = new Intent();
							intent.putExtra("ACTION", 48);
							intent.setClass(parent.application,
									KeluService.class);
							parent.application.startService(intent);
						}
					}

				}
			} catch (Exception e) {
				// Covers a body that is not a JSON object and failures while saving; onFail
				// receives the reply's status code even though the HTTP exchange itself succeeded.
				if(parent.listener != null && !notified)
					parent.listener.onFail(statusCode);
			}
		}
	}

}
