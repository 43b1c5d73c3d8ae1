/*
 * Opens the organization detail screen when an organization's row is tapped. The organization's id
 * and name go in as intent extras, and the activity is started from the owning adapter's context.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.bean.OrganizationInfo;

class BossItemClickListener implements View.OnClickListener {
	final BossListAdapter parent;
	final OrganizationInfo organization;

	BossItemClickListener(BossListAdapter parent, OrganizationInfo organization) {
		this.parent = parent;
		this.organization = organization;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// The adapter's context is used both to resolve the target class and to start the
		// activity.
		intent.setClass(parent.context, OrganizationDetailActivity.class);
		intent.putExtra("ORGANIZATION_ID", organization.getId());
		intent.putExtra("ORGANIZATION_NAME", organization.getName());
		parent.context.startActivity(intent);
	}
}
