/*
 * Opens OrganizationDetailActivity for one UserOrganization fixed at construction, so each
 * home-page organization row needs its own listener instance. The detail screen receives the
 * organization's OID and name as intent extras.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.database.dao.UserOrganization;

/**
 * Opens the detail page of the organization bound at construction.
 */
class HomePageOrganizationItemClickListener implements View.OnClickListener {

	/**
	 * This organization is fixed for the listener's lifetime; the view passed to onClick is not
	 * consulted.
	 */
	UserOrganization organization;
	HomePageOrganizationActivity activity;

	HomePageOrganizationItemClickListener(HomePageOrganizationActivity activity,
			UserOrganization organization) {
		this.activity = activity;
		this.organization = organization;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Built on the application context, while the activity starts it.
		intent.setClass(activity.app, OrganizationDetailActivity.class);
		// The OID travels under the same ORGANIZATION_ID key that other screens in this package
		// use for organization ids.
		intent.putExtra(
				"ORGANIZATION_ID",
				organization.getOID());
		// The name is passed too, along with the ID.
		intent.putExtra(
				"ORGANIZATION_NAME",
				organization.getName());
		activity.startActivity(intent);
	}
}
