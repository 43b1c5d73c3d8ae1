package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

/**
 * Opens the stranger's home page with the whole UserInfo2 as the "USERBO" extra. A null user makes
 * the click do nothing.
 */
class StrangersHomeClickListener implements View.OnClickListener {
	
	final FootprintListAdapter adapter;
	final UserInfo2 user;
	
	StrangersHomeClickListener(FootprintListAdapter adapter,
			UserInfo2 user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		if (user != null) {
			Intent intent = new Intent();
			intent.setClass(adapter.activity, HomePageActivity.class);
			intent.putExtra("USERBO", user);
			adapter.activity.startActivity(intent);
		}
	}
	
}
