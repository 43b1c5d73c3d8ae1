package com.selbebex.kelu.activity;

import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;

import java.util.ArrayList;

/**
 * Reloads the user's organizations from the local database for the current uid.
 */
class UserOrganizationListUpdater implements Runnable {
    final OrganizationActionCallback parent;

    UserOrganizationListUpdater(OrganizationActionCallback organizationActionCallback) {
        parent = organizationActionCallback;
    }

    @Override
    public void run() {
        ArrayList<UserOrganization> orgList = UserOrganizationManager.getInstance(this.parent.activity.mainApplication).getUserOrganizationBOList(
                this.parent.activity.mainApplication.getUid());
        // An empty result shows the none tip and hides the grid.
        if (orgList.size() == 0) {
            this.parent.activity.noneTipView.setVisibility(0);
            this.parent.activity.myOrgGridView.setVisibility(8);
            return;
        }
        this.parent.activity.noneTipView.setVisibility(8);
        this.parent.activity.myOrgGridView.setVisibility(0);
        this.parent.activity.userOrgAdapter.setUserOrganizationList(orgList);
        this.parent.activity.userOrgAdapter.notifyDataSetChanged();
    }
}
