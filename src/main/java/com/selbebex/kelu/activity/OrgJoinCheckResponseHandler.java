/*
 * Checks whether the current user has joined enough topics to post. On a 200 reply it dismisses
 * the activity's secondaryDialog and saves joinedCount and needCount for the uid. Below the
 * threshold it shows a guide popup centred over the footprint layout. Otherwise it opens
 * FootprintVotePostActivity with the activity's replacedFootprint.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.Gravity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.widget.PostVoteGuidePopupWindow;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class OrgJoinCheckResponseHandler extends KeluResponseHandler {

	final OrganizationLocalFootprintActivity activity;

	OrgJoinCheckResponseHandler(OrganizationLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		// A failed request also closes the dialog.
		if (activity.secondaryDialog != null) {
			activity.secondaryDialog.dismiss();
		}
	}

	@Override
	public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
		try {
			if (arg0 == HttpStatus.SC_OK) {
				if (activity.secondaryDialog != null) {
					activity.secondaryDialog.dismiss();
				}

				String jsonStr = new String(arg2);
				if (jsonStr == null) {
					return;
				}

				JsonObject jo = new JsonParser().parse(jsonStr)
						.getAsJsonObject();
				if (jo == null || jo.isJsonNull()) {
					return;
				}

				// A false result ends the handler with nothing shown.
				boolean result = CommonJson.parseBooleanBykey(jo, "result");
				if (result) {
					// 已参与话题数
					int joinedCount = CommonJson.parseIntBykey(jo, "joinedCount");
					// 总共需要的话题数
					int needCount = CommonJson.parseIntBykey(jo, "needCount");

					// The counts are saved before the threshold check, so they are stored
					// whichever branch runs.
					activity.app.saveUserJoinedVote(activity.app.getUid(),
							joinedCount, needCount);
					// 未达到参与门槛
					if (joinedCount < needCount) {
						// This branch runs only when joinedCount < needCount, for example 2 of 5.
						// With 5 of 5 the else branch opens the post screen instead. org stays
						// null when the reply has no "org" object, and the popup is still shown.
						JsonElement ele = jo.get("org");
						OrganizationInfo org = null;
						if (ele != null && !ele.isJsonNull()) {
							org = new OrganizationInfo();

							JsonObject joOrg = ele.getAsJsonObject();
							long orgID = CommonJson.parseLongBykey(joOrg, "id");
							String orgAvatarSmall = CommonJson.parseStrBykey(
									joOrg, "avatar");
							String orgName = CommonJson.parseStrBykey(joOrg,
									"name");
							String orgDesc = CommonJson.parseStrBykey(joOrg,
									"description");
							org.setId(orgID);
							// The popup's org gets the avatar URL with the small resize style
							// appended. saveOrgXiaoGuangbo below stores the bare URL.
							org.setAvatarSmall(orgAvatarSmall
									+ ImageResizeStyles
											.getSmallOrgAvatarResizeStyle());
							org.setName(orgName);
							org.setDescription(orgDesc);

							activity.app.saveOrgXiaoGuangbo(orgID, orgName,
									orgAvatarSmall, orgDesc);
						}
						PostVoteGuidePopupWindow popup = new PostVoteGuidePopupWindow(
								activity, joinedCount, needCount, org);
						popup.showAtLocation(
								activity.findViewById(R.id.organization_local_footprint_ll),
								Gravity.CENTER, 0, 0);
					} else {
						Intent i = new Intent();
						i.setClass(activity, FootprintVotePostActivity.class);
						// The origin extra carries LocalFriendFootprintActivity's class name, not
						// this activity's.
						i.putExtra("FOOTPRINT_POST_ACTIVITY",
								LocalFriendFootprintActivity.class
										.getCanonicalName());
						i.putExtra("REPLACED_FOOTPRINT_BO",
								activity.replacedFootprint);
						activity.startActivity(i);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
