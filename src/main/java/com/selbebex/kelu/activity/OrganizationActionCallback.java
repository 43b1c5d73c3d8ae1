/*
 * Reacts to an organization request made from OrganizationActivity: success posts
 * UserOrganizationListUpdater to reload the user's organizations, and failure shows a toast.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class OrganizationActionCallback implements OrganizationRequests.OrganizationCallback {
    final OrganizationActivity activity;

    OrganizationActionCallback(OrganizationActivity organizationActivity) {
        super();
        activity = organizationActivity;
    }

    @Override
    public void keluOnSuccess() {
        this.activity.handler.post(new UserOrganizationListUpdater(this));
    }

    @Override
    public void onFail(int failCode) {
        // Code 200 shows nothing, 408 shows the timeout message and any other code shows the
        // server-busy message.
        if (failCode != 200) {
            if (failCode == 408) {
                this.activity.mainApplication.showToast(R.string.err_time_out, false);
            } else {
                this.activity.mainApplication.showToast(R.string.err_server_busy, false);
            }
        }
    }
}
