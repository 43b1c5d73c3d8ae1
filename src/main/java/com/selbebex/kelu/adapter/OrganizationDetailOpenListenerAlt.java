/*
 * Click handler with the same behaviour as OrganizationDetailOpenListener: it opens
 * OrganizationDetailActivity from the adapter's activity with the organization's ID and name as
 * extras.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.bean.Organization;

class OrganizationDetailOpenListenerAlt implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Organization organization;

    OrganizationDetailOpenListenerAlt(ZoneFootprintAdapter2 adapter, Organization organization) {
        this.adapter = adapter;
        this.organization = organization;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, OrganizationDetailActivity.class);
        // The organization must be non-null at click time, when both of its getters are read.
        intent.putExtra("ORGANIZATION_ID", this.organization.getOrganizationID());
        intent.putExtra("ORGANIZATION_NAME", this.organization.getOrganizationName());
        this.adapter.activity.startActivity(intent);
    }
}
