/*
 * Opens OrganizationDetailActivity for the captured organization when its name is clicked, passing
 * its id and name as the ORGANIZATION_ID and ORGANIZATION_NAME extras.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.Organization;

class OrganizationNameClickListener implements View.OnClickListener{
	final FootprintDetail1Activity activity;
	final Organization organization;
	OrganizationNameClickListener(FootprintDetail1Activity activity,Organization organization){
		this.activity = activity;
		this.organization = organization;
	}
	@Override
	public void onClick(View v) {
		Intent orgIntent = new Intent();
		orgIntent.setClass(activity, OrganizationDetailActivity.class);
		// organization must be non-null, since it is read on every click.
		orgIntent.putExtra("ORGANIZATION_ID", organization.getOrganizationID());
		orgIntent.putExtra("ORGANIZATION_NAME", organization.getOrganizationName());
		activity.startActivity(orgIntent);
	}
	
}
