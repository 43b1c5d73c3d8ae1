/*
 * Handles the check run before posting a vote footprint. It dismisses the fragment's zone tip
 * dialog and stores how many votes the user has joined and how many are needed. It then either
 * shows a guide popup asking for more votes or opens the vote post activity through the fragment's
 * pending intent, and isReplacing decides whether that intent also carries the footprint being
 * replaced. A false result or a parse error only dismisses the dialog, and a code other than 200
 * changes nothing.
 */
package com.selbebex.kelu.fragment;

import android.view.Gravity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.FootprintVotePostActivity;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.widget.PostVoteGuidePopupWindow;

import org.apache.http.Header;

class VoteJoinCheckCallback extends KeluResponseHandler {

	final boolean isReplacing;
	final ZoneFootprintBrowseFragment fragment;

	VoteJoinCheckCallback(ZoneFootprintBrowseFragment fragment, final boolean isReplacing) {
		super();
		this.fragment = fragment;
		this.isReplacing = isReplacing;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		try {
			if (statusCode == 200) {
				// Dismissed before parsing, so the dialog closes even when the body turns out
				// unreadable.
				if (fragment.zoneTipDialog != null)
					fragment.zoneTipDialog.dismiss();
				// request application success
				String json = new String(responseBytes);
				if (json != null) {
					JsonParser parser = new JsonParser();
					JsonObject jsonObject = parser.parse(json).getAsJsonObject();
					if (jsonObject != null && !jsonObject.isJsonNull()) {
						final boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
						if (result) {
							final int joinedCount = CommonJson.parseIntBykey(jsonObject, "joinedCount");
							final int needCount = CommonJson.parseIntBykey(jsonObject, "needCount");
							fragment.app.saveUserJoinedVote(fragment.app.getUid(), joinedCount, needCount);
							// For example, joinedCount 2 and needCount 5 shows the guide popup
							// with both counts, while 5 and 5 opens the post activity.
							if (joinedCount < needCount) {
								//needs join votes
								JsonElement element = jsonObject.get("org");
								OrganizationInfo organization = null;
								// The org object is optional, and without it the popup gets a null
								// organization. When it is present, the shown small avatar is the
								// avatar plus a resize-style suffix, while the raw avatar is what
								// gets saved.
								if (element != null && !element.isJsonNull()) {
									organization = new OrganizationInfo();
									JsonObject jsonOrg = element.getAsJsonObject();
									final long orgID = CommonJson.parseLongBykey(jsonOrg, "id");
									final String orgAvatar = CommonJson.parseStrBykey(jsonOrg, "avatar");
									final String orgName = CommonJson.parseStrBykey(jsonOrg, "name");
									final String orgDescription = CommonJson.parseStrBykey(jsonOrg, "description");
									organization.setId(orgID);
									organization.setAvatarSmall(orgAvatar + ImageResizeStyles.getSmallOrgAvatarResizeStyle());
									organization.setName(orgName);
									organization.setDescription(orgDescription);
									fragment.app.saveOrgXiaoGuangbo(orgID, orgName, orgAvatar, orgDescription);
								}
								PostVoteGuidePopupWindow voteGuideDialog = new PostVoteGuidePopupWindow(fragment.activity,
										joinedCount, needCount, organization);

								voteGuideDialog.showAtLocation((View) fragment.rootLayout.findViewById(R.id.zone_footprint_browse_fl),
										Gravity.CENTER, 0, 0);
							} else {
								// pendingIntent is owned by the fragment and filled here in place.
								// Both paths name the calling activity's class under
								// FOOTPRINT_POST_ACTIVITY; only the replacing path adds
								// REPLACED_FOOTPRINT_BO and skips the fade transition.
								if (isReplacing) {
									//open footprint post activity...
									fragment.pendingIntent.setClass(fragment.activity, FootprintVotePostActivity.class);
									fragment.pendingIntent.putExtra("FOOTPRINT_POST_ACTIVITY",
											fragment.activity.getClass().getCanonicalName());
									fragment.pendingIntent.putExtra("REPLACED_FOOTPRINT_BO",
											fragment.replacedFootprint);
									fragment.activity.startActivity(fragment.pendingIntent);
								} else {
									//open footprint post activity...
									fragment.pendingIntent.setClass(fragment.activity, FootprintVotePostActivity.class);
									fragment.pendingIntent.putExtra("FOOTPRINT_POST_ACTIVITY",
											fragment.activity.getClass().getCanonicalName());
									fragment.activity.startActivity(fragment.pendingIntent);
									fragment.activity.overridePendingTransition(android.R.anim.fade_in,
											android.R.anim.fade_out);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * On a request failure the tip dialog is closed so it does not stay on screen; nothing else is
	 * shown.
	 */
	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		//request error...
		if (fragment.zoneTipDialog != null)
			fragment.zoneTipDialog.dismiss();
	}
}
