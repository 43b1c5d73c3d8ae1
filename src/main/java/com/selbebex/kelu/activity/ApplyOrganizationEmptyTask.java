/*
 * Runs on the activity's handler when the apply-list response reports a false result, clearing the
 * loading flag and removing the loading footer.
 */
package com.selbebex.kelu.activity;

class ApplyOrganizationEmptyTask implements Runnable {
    final ApplyOrganizationListCallback parent;

    ApplyOrganizationEmptyTask(ApplyOrganizationListCallback applyOrganizationListCallback) {
        parent = applyOrganizationListCallback;
    }

    @Override
    public void run() {
        this.parent.activity.loading = false;
        this.parent.activity.listView.removeFooterView(this.parent.activity.headerView);
    }
}
