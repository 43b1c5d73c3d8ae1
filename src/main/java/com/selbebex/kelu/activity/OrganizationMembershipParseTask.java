/*
 * Parses a membership-change reply and brings the local user-organization store and the activity's
 * joined flag in line with it. With result true, the record for checkOutId is deleted and one for
 * the activity's current organization is saved. Runnables are then posted to the activity's
 * handler to refresh members and to either reload or hide the member-only sections. Result false
 * posts the server's errorMsg as a toast, and a parse exception posts a load-failure toast.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.json.CommonJson;

class OrganizationMembershipParseTask implements Runnable {
	final OrganizationMembershipCallback callback;

	final byte[] response;

	OrganizationMembershipParseTask(OrganizationMembershipCallback membershipCallback, byte[] responseBody) {
		callback = membershipCallback;
		response = responseBody;
	}

	@Override
	public void run() {
		String str = new String(response);
		if ((str != null) && (str.length() > 0)) {
			try {
				JsonParser jsonParser = new JsonParser();
				JsonObject jsonObject = jsonParser.parse(str).getAsJsonObject();
				if ((jsonObject == null) || (jsonObject.isJsonNull())) {
					return;
				}
				if (CommonJson.parseBooleanBykey(jsonObject, "result")) {
					UserOrganizationManager userOrganizationManager = UserOrganizationManager.getInstance(callback.activity
							.getApplicationContext());
					// A zero or negative id means nothing to remove; the same rule applies to
					// checkInId below.
					if (callback.checkOutId > 0) {
						userOrganizationManager.deleteUserOrganizationDataByUid(callback.uid, callback.checkOutId);
					}
					// joined becomes true only if a record is saved. For example, checkOutId 5
					// with checkInId 0 deletes and leaves joined false, while checkOutId 0 with
					// checkInId 8 saves and sets it true. The saved record copies id, name,
					// description and small avatar from organizationBO, not from checkInId.
					if ((callback.activity.organizationBO != null) && (callback.checkInId > 0)) {
						UserOrganization userOrganization = new UserOrganization();
						userOrganization.setUid(callback.uid);
						userOrganization.setOID(callback.activity.organizationBO.getId());
						userOrganization.setName(callback.activity.organizationBO.getName());
						userOrganization.setDescription(callback.activity.organizationBO.getDescription());
						userOrganization.setAvatarSmall(callback.activity.organizationBO.getAvatarSmall());
						userOrganizationManager.saveUserOrganization(userOrganization);
						callback.activity.joined = true;
					} else {
						callback.activity.joined = false;
					}
					callback.activity.handler.post(new OrganizationMemberRefresher(this));
					if (callback.activity.joined) {
						JsonElement aboutMeElement = jsonObject.get("aboutMe");
						if ((aboutMeElement != null) && (!aboutMeElement.isJsonNull())) {
							// The aboutMe values are written before OrganizationDetailReloader is
							// posted.
							callback.activity.myScore = CommonJson.parseIntBykey(aboutMeElement.getAsJsonObject(), "score");
							callback.activity.noticesCount = CommonJson.parseIntBykey(aboutMeElement.getAsJsonObject(), "msgNotReadCount");
							callback.activity.joinTime = CommonJson.parseLongBykey(aboutMeElement.getAsJsonObject(), "joinTime");
							callback.activity.myRank = CommonJson.parseIntBykey(aboutMeElement.getAsJsonObject(), "degree");
						}
						callback.activity.handler.post(new OrganizationDetailReloader(this));
					} else {
						callback.activity.handler.post(new OrganizationDetailHideViews(this));
					}
				} else {
					String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
					callback.activity.handler.post(new ToastMessageRunnable(this, errorMsg));
				}
			} catch (Exception e) {
				callback.activity.handler.post(new DataLoadFailToast(this));
			}
		}
	}
}
