/*
 * Opens the detail of the user organization the adapter holds at the tapped position by passing it
 * to OrganizationActivity.openDetail.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.AdapterView;

class UserOrganizationItemClickListener implements AdapterView.OnItemClickListener {
    final OrganizationActivity activity;

    UserOrganizationItemClickListener(OrganizationActivity organizationActivity) {
        activity = organizationActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
        this.activity.openDetail(this.activity.userOrgAdapter.getItem(pos));
    }
}
