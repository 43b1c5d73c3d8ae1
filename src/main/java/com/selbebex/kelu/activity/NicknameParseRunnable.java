/*
 * Reads the nickname from a JSON response into the activity reached through a
 * BindOtherAccountsCallback and posts ShowTitleTask to its handler. If reading fails, it resets
 * the QQ toggle, description and progress views.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameParseRunnable implements Runnable {

	BindOtherAccountsCallback activity;
	JSONObject json;

	NicknameParseRunnable(BindOtherAccountsCallback activity, JSONObject json) {
		this.activity = activity;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			// Without a nickname key nothing is stored or posted, and the views are left as they
			// are.
			if(json.has("nickname")){
				activity.activity.nickname = json.getString("nickname");
				activity.activity.handler.post(new ShowTitleTask(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.activity.qqToggle.setVisibility(View.VISIBLE);
			activity.activity.qqToggle.setChecked(false);
			activity.activity.qqDescView.setVisibility(View.GONE);
			activity.activity.qqProgressBar.setVisibility(View.GONE);
		}
	}
}
