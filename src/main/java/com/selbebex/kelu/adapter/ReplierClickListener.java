/*
 * Opens the home page screen for the replier whose user info was captured at bind time, passing it
 * as the "USERBO" extra and starting it from the reply adapter's activity; anonymous replies never
 * get this listener.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

class ReplierClickListener implements OnClickListener {
	
	final OrganizationPostReplyListAdapter adapter;
	final UserInfo2 userInfo;
	
	ReplierClickListener(OrganizationPostReplyListAdapter adapter, UserInfo2 userInfo){
		this.adapter = adapter;
		this.userInfo = userInfo;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, HomePageActivity.class);
		intent.putExtra("USERBO", userInfo);
		adapter.activity.startActivity(intent);
	}

}
