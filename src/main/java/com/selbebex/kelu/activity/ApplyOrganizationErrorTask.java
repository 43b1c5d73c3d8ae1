/*
 * Posted when parsing the apply-list response throws; removes the loading footer and clears the
 * loading flag so another scroll can start a load.
 */
package com.selbebex.kelu.activity;

class ApplyOrganizationErrorTask implements Runnable {
    final ApplyOrganizationListCallback parent;

    ApplyOrganizationErrorTask(ApplyOrganizationListCallback applyOrganizationListCallback) {
        parent = applyOrganizationListCallback;
    }

    @Override
    public void run() {
        this.parent.activity.listView.removeFooterView(this.parent.activity.headerView);
        this.parent.activity.loading = false;
    }
}
