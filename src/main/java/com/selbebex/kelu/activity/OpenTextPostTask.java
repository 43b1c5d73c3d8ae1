/*
 * Opens FootprintTextPostActivity with a fade transition, passing the organization id and always
 * OrganizationDynamicActivity's canonical name, even if the running activity is a subclass.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

class OpenTextPostTask implements Runnable{

	final OrganizationDynamicActivity activity;
	
	OpenTextPostTask(OrganizationDynamicActivity activity){
		this.activity=activity;
	}
	
	public void run() {
		Intent intent = new Intent();
		intent.setClass(
				activity,
				FootprintTextPostActivity.class);
		intent.putExtra(
				"FOOTPRINT_POST_ACTIVITY",
				OrganizationDynamicActivity.class
						.getCanonicalName());
		intent.putExtra("ORGANIZATION_ID",
				activity.organizationId);
		activity.startActivity(intent);
		// 设置页面切换动画
		activity.overridePendingTransition(
				android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
