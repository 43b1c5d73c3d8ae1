/*
 * Posted when the apply-list request fails; removes the loading footer and clears the loading
 * flag, letting the scroll listener start a new load.
 */
package com.selbebex.kelu.activity;

class ApplyOrganizationFailTask implements Runnable {
    final ApplyOrganizationListCallback parent;

    ApplyOrganizationFailTask(ApplyOrganizationListCallback applyOrganizationListCallback) {
        parent = applyOrganizationListCallback;
    }

    @Override
    public void run() {
        this.parent.activity.listView.removeFooterView(this.parent.activity.headerView);
        this.parent.activity.loading = false;
    }
}
