package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.database.dao.OrgMessage;

/**
 * Opens the detail page of the organization this row was built with.
 */
class OrganizationDetailClickListener implements View.OnClickListener {

	ConversationAdapter owner;

	OrgMessage organization;

	OrganizationDetailClickListener(ConversationAdapter owner, OrgMessage organization) {
		this.owner = owner;
		this.organization = organization;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.activity, OrganizationDetailActivity.class);
		// The detail screen receives both the id and the name as extras.
		intent.putExtra("ORGANIZATION_ID", organization.getOrgID());
		intent.putExtra("ORGANIZATION_NAME", organization.getOrgName());
		owner.activity.startActivity(intent);
	}

}
