/*
 * Click handler for an organization search result. It opens OrganizationDetailActivity with the
 * result's id and name, both taken from the captured OrganizationInfo.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.bean.OrganizationInfo;

/**
 * Opens the detail screen for one search result. The organization is captured when the listener is
 * created, so the click uses the row's data as it was at bind time.
 */
class OrganizationSearchResultClickListener implements View.OnClickListener {
	
	/**
	 * Only its context is used, both to target the Intent and to start it.
	 */
	final OrganizationSearchResultAdapter adapter;
	final OrganizationInfo organization;
	
	OrganizationSearchResultClickListener(OrganizationSearchResultAdapter adapter,
			OrganizationInfo organization) {
		this.adapter = adapter;
		this.organization = organization;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		intent.setClass(adapter.context, OrganizationDetailActivity.class);
		// organization id
		intent.putExtra("ORGANIZATION_ID", organization.getId());
		// organization name
		intent.putExtra("ORGANIZATION_NAME", organization.getName());
		
		// The activity is started from the adapter's context, not from the clicked view's context.
		adapter.context.startActivity(intent);
		
	}
	
}
