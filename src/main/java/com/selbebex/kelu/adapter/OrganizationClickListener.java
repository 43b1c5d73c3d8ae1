/*
 * Opens OrganizationDetailActivity for the organization bound to a row, passing its id and name as
 * ORGANIZATION_ID and ORGANIZATION_NAME. The organization is captured when the listener is created
 * and is not null-checked, so the tap reads the id and name it holds at that moment.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.bean.Organization;

class OrganizationClickListener implements View.OnClickListener {

    final ZoneFootprintAdapter3 adapter;

    final Organization organization;

    OrganizationClickListener(ZoneFootprintAdapter3 adapter,
            Organization organization) {
        this.adapter = adapter;
        this.organization = organization;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, OrganizationDetailActivity.class);
        intent.putExtra("ORGANIZATION_ID",
                organization.getOrganizationID());
        intent.putExtra("ORGANIZATION_NAME",
                organization.getOrganizationName());
        adapter.activity.startActivity(intent);
    }
}
