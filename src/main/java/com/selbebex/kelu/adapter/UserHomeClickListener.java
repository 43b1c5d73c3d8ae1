/*
 * Opens the home page screen for a post's author, reading the member's user info at click time and
 * passing it as the "USERBO" extra; bindView attaches this only for non-anonymous posters.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.OrganizationMember;

class UserHomeClickListener implements OnClickListener {
	
	final OrganizationPostListAdapter adapter;
	final OrganizationMember member;
	
	
	UserHomeClickListener(OrganizationPostListAdapter adapter, OrganizationMember member){
		this.adapter = adapter;
		this.member = member;
	}
	
	@Override
	public void onClick(View v) {
		//跳转到用户主页
		Intent intent = new Intent();
		intent.setClass(adapter.activity, HomePageActivity.class);
		intent.putExtra("USERBO", member.getUserInfo());
		adapter.activity.startActivity(intent);
	}

}
