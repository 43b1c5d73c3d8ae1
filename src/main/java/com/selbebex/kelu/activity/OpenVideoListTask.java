/*
 * Opens VideoListActivity from the dynamic activity with a fade transition, passing the
 * organization id and the runtime canonical class name of the launching activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

class OpenVideoListTask implements Runnable{

	final OrganizationDynamicActivity activity;
	
	OpenVideoListTask(OrganizationDynamicActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		Intent intent = new Intent();
		intent.setClass(activity,
				VideoListActivity.class);
		intent.putExtra("ORGANIZATION_ID",
				activity.organizationId);
		intent.putExtra("FOOTPRINT_POST_ACTIVITY",
				activity.getClass().getCanonicalName());
		activity.startActivity(intent);
		// 设置页面切换动画
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
