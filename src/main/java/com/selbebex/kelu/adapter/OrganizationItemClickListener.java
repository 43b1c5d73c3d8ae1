/*
 * Opens the organization detail screen for the organization captured when the row was bound,
 * passing its id and name as extras and starting the activity from the adapter's context.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.bean.OrganizationInfo;

/**
 * 组织列表项监听器
 *
 */
class OrganizationItemClickListener implements OnClickListener{
	/**
	 * 组织列表项适配器
	 */
	final OrganizationOfficialListAdapter adapter;
	/**
	 * 组织
	 */
	final OrganizationInfo organization;

	/**
	 * 构造函数
	 * 
	 */
	OrganizationItemClickListener(OrganizationOfficialListAdapter adapter, OrganizationInfo organization){
		this.adapter = adapter;
		this.organization = organization;
	}
	
	@Override
	public void onClick(View v) {
		//跳转到组织详情页
		Intent intent = new Intent();
		// The adapter's package-private context both resolves the target class and starts it, so
		// it must be able to launch activities.
		intent.setClass(adapter.context ,OrganizationDetailActivity.class);
		intent.putExtra("ORGANIZATION_ID", organization.getId());
		intent.putExtra("ORGANIZATION_NAME", organization.getName());
		adapter.context.startActivity(intent);
		
	}

}
