/*
 * Click listener bound to one UserOrganization; each tap opens OrganizationDetailActivity with
 * that organization's ID and name as extras.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.database.dao.UserOrganization;

class OrganizationClickListener implements OnClickListener {
	
	final LocalOrganizationFootprintActivity activity;
	final UserOrganization organization;
	
	OrganizationClickListener(LocalOrganizationFootprintActivity activity, 
			UserOrganization organization){
		this.activity = activity;
		this.organization = organization;
	}

	@Override
	public void onClick(View v) {
		Intent intentOrgDetail = new Intent();
		intentOrgDetail.setClass(activity, OrganizationDetailActivity.class);
		// The ID and name are read at click time from the stored organization object.
		intentOrgDetail.putExtra("ORGANIZATION_ID", organization.getOID());
		intentOrgDetail.putExtra("ORGANIZATION_NAME", organization.getName());
		activity.startActivity(intentOrgDetail);
	}	
}
