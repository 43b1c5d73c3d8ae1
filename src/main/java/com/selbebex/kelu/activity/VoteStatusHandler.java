/*
 * Handles a vote-status reply for the current user. It stores joinedCount and needCount in the
 * application. When joinedCount is below needCount, it shows a PostVoteGuidePopupWindow centred on
 * the activity layout, passing organization info parsed from the optional "org" object. Otherwise
 * it opens FootprintVotePostActivity with the activity's replacedFootprint. The activity's
 * unusedDialog is dismissed on failure and on a 200 reply; a false result or an exception shows
 * nothing further.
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

class VoteStatusHandler extends KeluResponseHandler{
	final LocalFriendFootprintActivity activity;
	
	VoteStatusHandler(LocalFriendFootprintActivity activity){
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// The dialog may be null, so it is checked before dismissing.
		if (null != activity.unusedDialog) {
			activity.unusedDialog.dismiss();
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		try {
			if (HttpStatus.SC_OK == statusCode) {
				if (null != activity.unusedDialog) {
					activity.unusedDialog.dismiss();
				}
				String jsonString = new String(responseBody);
				if (null != jsonString) {
					JsonObject jObj = new JsonParser().parse(jsonString).getAsJsonObject();
					if (null != jObj && !jObj.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jObj, "result");
						if (result) {
							int joinedCount = CommonJson.parseIntBykey(jObj, "joinedCount");
							int needCount = CommonJson.parseIntBykey(jObj, "needCount");
							activity.application.saveUserJoinedVote(activity.application.getUid(), joinedCount, needCount);
							// Example: with joinedCount 2 and needCount 3 the guide popup appears;
							// with 3 and 3 the post screen opens instead.
							if(joinedCount < needCount){
								JsonElement je = jObj.get("org");
								OrganizationInfo org = null;
								// A missing or JSON-null org leaves org null, and the popup is
								// still shown with it.
								if(null != je && !je.isJsonNull()){
									org = new OrganizationInfo();
									JsonObject o = je.getAsJsonObject();
									long id = CommonJson.parseLongBykey(o, "id");
									String avatar = CommonJson.parseStrBykey(o, "avatar");
									String name = CommonJson.parseStrBykey(o, "name");
									String description = CommonJson.parseStrBykey(o, "description");
									org.setId(id);
									// The popup gets the avatar with the small resize-style suffix
									// appended, while the unsuffixed avatar is what the
									// application saves.
									org.setAvatarSmall(avatar + ImageResizeStyles.getSmallOrgAvatarResizeStyle());
									org.setName(name);
									org.setDescription(description);
									
									activity.application.saveOrgXiaoGuangbo(id, name, avatar, description);
								}
								new PostVoteGuidePopupWindow(activity, joinedCount, needCount, org).showAtLocation(activity.findViewById(R.id.local_friend_footprint_ll), Gravity.CENTER, 0, 0);
							}else {
								// The post screen opens only once the user has reached the
								// required count.
								Intent intent = new Intent();
			            		intent.setClass(activity, FootprintVotePostActivity.class);
			            		intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalFriendFootprintActivity.class.getCanonicalName());
			            		intent.putExtra("REPLACED_FOOTPRINT_BO", activity.replacedFootprint);
			            		activity.startActivity(intent);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			
		}
	}

}
