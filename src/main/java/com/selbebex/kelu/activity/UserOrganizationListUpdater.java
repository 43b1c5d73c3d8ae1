/*
 * Reloads the current user's organizations from UserOrganizationManager by uid on the handler
 * after an organization action succeeds, then switches between the empty tip and the grid.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;

import java.util.ArrayList;

class UserOrganizationListUpdater implements Runnable {
    final OrganizationActionCallback parent;

    UserOrganizationListUpdater(OrganizationActionCallback organizationActionCallback) {
        parent = organizationActionCallback;
    }

    @Override
    public void run() {
        ArrayList<UserOrganization> orgList = UserOrganizationManager.getInstance(this.parent.activity.mainApplication).getUserOrganizationBOList(
                this.parent.activity.mainApplication.getUid());
        // An empty list shows only the tip and leaves the adapter's previous data untouched;
        // otherwise the grid is shown and the adapter is given the new list.
        if (orgList.size() == 0) {
            this.parent.activity.noneTipView.setVisibility(View.VISIBLE);
            this.parent.activity.myOrgGridView.setVisibility(View.GONE);
            return;
        }
        this.parent.activity.noneTipView.setVisibility(View.GONE);
        this.parent.activity.myOrgGridView.setVisibility(View.VISIBLE);
        this.parent.activity.userOrgAdapter.setUserOrganizationList(orgList);
        this.parent.activity.userOrgAdapter.notifyDataSetChanged();
    }
}
