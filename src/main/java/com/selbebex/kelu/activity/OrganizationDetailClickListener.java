/*
 * Opens OrganizationDetailActivity for the organization the activity is showing. The organization
 * id and name are passed as extras and are read from the activity at click time.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

/**
 * 进入组织详情页的点击事件监听器
 */
class OrganizationDetailClickListener implements View.OnClickListener {

	final OrganizationLocalFootprintActivity activity;

	OrganizationDetailClickListener(OrganizationLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, OrganizationDetailActivity.class);
		i.putExtra("ORGANIZATION_ID",
				activity.organizationId);
		i.putExtra("ORGANIZATION_NAME",
				activity.organizationName);
		activity.startActivity(i);
	}

}
