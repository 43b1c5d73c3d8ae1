/*
 * Click handler that opens OrganizationDetailActivity for one organization, passing its ID and
 * name as the ORGANIZATION_ID and ORGANIZATION_NAME extras and starting it from the adapter's
 * activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.bean.Organization;

class OrganizationDetailOpenListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Organization organization;

    OrganizationDetailOpenListener(ZoneFootprintAdapter2 adapter, Organization organization)
    {
        this.adapter = adapter;
        this.organization = organization;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, OrganizationDetailActivity.class);
        // The organization must be non-null when clicked; both getters are read at click time, not
        // when the listener is built.
        intent.putExtra("ORGANIZATION_ID", this.organization.getOrganizationID());
        intent.putExtra("ORGANIZATION_NAME", this.organization.getOrganizationName());
        this.adapter.activity.startActivity(intent);
    }
}
