/*
 * Reads the user's joined and needed counts from the server, saves them, then either shows a guide
 * popup or opens FootprintVotePostActivity. A network failure closes the vote dialog. On success
 * the dialog closes only for status 200. Malformed replies end quietly.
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

class JoinCheckResponseHandler extends KeluResponseHandler{

	final OrganizationDynamicActivity activity;
	
	JoinCheckResponseHandler(OrganizationDynamicActivity activity){
		this.activity=activity;
	}
	
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (activity.voteDialog != null) {
			activity.voteDialog.dismiss();
		}
	}

	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		try {
			String result;
			// Any other success code does nothing, leaving the vote dialog open.
			if (statusCode == 200) {
				if (activity.voteDialog != null) {
					activity.voteDialog.dismiss();
				}
				result = new String(responseBody);
				if (result != null) {
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(result)
							.getAsJsonObject();
					if (jsonObject == null || jsonObject.isJsonNull()) {
						return;
					}
					boolean joinedStatus = CommonJson.parseBooleanBykey(
							jsonObject, "result");
					if (joinedStatus) {
						int joinedCount = CommonJson.parseIntBykey(jsonObject,
								"joinedCount");
						int needCount = CommonJson.parseIntBykey(jsonObject,
								"needCount");

						activity.app.saveUserJoinedVote(activity.app.getUid(),
								joinedCount, needCount);

						// Example: joinedCount 2 with needCount 5 shows the popup; joinedCount 5
						// with needCount 5 opens the vote post screen.
						if (joinedCount < needCount) {
							JsonElement jsonEle = jsonObject.get("org");
							OrganizationInfo organization2 = null;
							// organization2 stays null when "org" is missing or JSON null, and the
							// popup is still built with null.
							if (jsonEle != null && !jsonEle.isJsonNull()) {
								organization2 = new OrganizationInfo();
								JsonObject orgJsonObject = jsonEle
										.getAsJsonObject();
								long id = CommonJson.parseLongBykey(
										orgJsonObject, "id");
								String avatar = CommonJson.parseStrBykey(
										orgJsonObject, "avatar");
								String name = CommonJson.parseStrBykey(
										orgJsonObject, "name");
								String description = CommonJson.parseStrBykey(
										orgJsonObject, "description");

								organization2.setId(id);
								// The small avatar gets the small-organization resize style
								// appended, while saveOrgXiaoGuangbo stores the raw avatar string.
								organization2
										.setAvatarSmall(avatar
												+ ImageResizeStyles
														.getSmallOrgAvatarResizeStyle());
								organization2.setName(name);
								organization2.setDescription(description);
								
								activity.app.saveOrgXiaoGuangbo(id, name, avatar, description);
							}

							PostVoteGuidePopupWindow guidePopupWindow = new PostVoteGuidePopupWindow(
									activity, joinedCount, needCount,
									organization2);
							// The popup is anchored to the footprint buttons layout and centred
							// with zero offsets.
							guidePopupWindow.showAtLocation(
									activity.findViewById(R.id.organization_detail_footprint_buttons_ly),
									Gravity.CENTER_HORIZONTAL
											| Gravity.CENTER_VERTICAL, 0, 0);
						} else {
							Intent intent = new Intent();
							intent.setClass(activity,
									FootprintVotePostActivity.class);
							// The extras carry the organization id and the launching activity's
							// canonical class name.
							intent.putExtra("ORGANIZATION_ID",
									activity.organizationId);
							intent.putExtra("FOOTPRINT_POST_ACTIVITY",
									activity.getClass().getCanonicalName());
							activity.startActivity(intent);
							// 设置页面切换动画
							activity.overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
						}

					}
				} else {
					return;
				}
			}
		} catch (Exception e) {
			// A JSON or any other failure here is swallowed with no message to the user.
			return;
		}
	
	}
}
