/*
 * Handles the server reply about how many votes the current user has joined and how many are
 * needed before posting a vote. A failure only dismisses the tip dialog. On HTTP 200 with a true
 * result, it stores both counts for the user. Below the threshold it shows
 * PostVoteGuidePopupWindow; otherwise it opens FootprintVotePostActivity for replacedFootprint.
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

class JoinedVoteResponseHandler extends KeluResponseHandler {
	
	final LocalOrganizationFootprintActivity activity;
	
	JoinedVoteResponseHandler(LocalOrganizationFootprintActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		if(activity.tipDialog != null) activity.tipDialog.dismiss();
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try{
			if (statusCode == HttpStatus.SC_OK) {
				if(activity.tipDialog != null) activity.tipDialog.dismiss();
				String str = new String(responseBody);
				if (str != null) {
					JsonParser jParser = new JsonParser();
					JsonObject jObject = jParser.parse(str).getAsJsonObject();
					if (jObject != null && !jObject.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(jObject,"result");
						if (result){
							int joinedCount = CommonJson.parseIntBykey(jObject,"joinedCount");
							int needCount = CommonJson.parseIntBykey(jObject,"needCount");
							// The counts are saved before branching, whichever path follows.
							activity.app.saveUserJoinedVote(activity.app.getUid(), joinedCount, needCount);
							// For example, joinedCount 2 and needCount 5 show the guide popup,
							// while 5 and 5 open the vote post screen.
							if(joinedCount<needCount){//显示引导页面
								//校园小广播组织信息
								OrganizationInfo organization = null;
								JsonElement orgJson = jObject.get("org");
								// The "org" object is optional; when it is absent or JSON null,
								// the popup receives a null organization and nothing is saved.
								if(orgJson!=null && !orgJson.isJsonNull()){
									organization = new OrganizationInfo();
									JsonObject orgJsonObj = orgJson.getAsJsonObject();
									long orgId = CommonJson.parseLongBykey(orgJsonObj, "id");
									String orgAvatar = CommonJson.parseStrBykey(orgJsonObj, "avatar");
									String orgName = CommonJson.parseStrBykey(orgJsonObj, "name");
									String orgDesc = CommonJson.parseStrBykey(orgJsonObj, "description");//暂时只保持了组织的id,名字,头像,Description信息,其他信息暂未保存
									organization.setId(orgId);
									// The small avatar URL appends the resize style to the raw
									// avatar, but saveOrgXiaoGuangbo below receives the raw value
									// without it.
									organization.setAvatarSmall(orgAvatar+ImageResizeStyles.getSmallOrgAvatarResizeStyle());
									organization.setName(orgName);
									organization.setDescription(orgDesc);
									activity.app.saveOrgXiaoGuangbo(orgId, orgName, orgAvatar, orgDesc);
								}
								PostVoteGuidePopupWindow voteGuidePopupWindow = new PostVoteGuidePopupWindow(activity, 
										joinedCount, needCount, organization);
								voteGuidePopupWindow.showAtLocation(activity.findViewById(R.id.local_organization_footprint_ll), 
										Gravity.CENTER, 0, 0);
							}else{//直接跳转到发起投票页面
								Intent intent = new Intent();
								intent.setClass(activity, FootprintVotePostActivity.class);
								// These extras name the starting activity and the footprint to
								// replace; FootprintBroadcastReceiver compares the same class name
								// when the post result is broadcast.
								intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalOrganizationFootprintActivity.class.getCanonicalName());
								intent.putExtra("REPLACED_FOOTPRINT_BO", activity.replacedFootprint);
								activity.startActivity(intent);
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Any parse or cast error ends the handler quietly with no toast.
			return;
		}
	}
}
