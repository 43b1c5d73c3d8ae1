/*
 * Ends an organization info request on the handler: it closes the loading dialog if shown,
 * finishes pull-to-refresh and clears requesting so OrganizationScrollRefreshListener accepts the
 * next refresh.
 */
package com.selbebex.kelu.activity;

class OrganizationRefreshDoneTask implements Runnable {
    final OrganizationInfoParseTask parent;

    OrganizationRefreshDoneTask(OrganizationInfoParseTask organizationInfoParseTask) {
        parent = organizationInfoParseTask;
    }

    @Override
    public void run() {
        if (this.parent.parent.activity.loadingDialog != null && this.parent.parent.activity.loadingDialog.isShowing()) {
            this.parent.parent.activity.loadingDialog.dismiss();
        }
        if (this.parent.parent.activity.refreshScrollView != null) {
            this.parent.parent.activity.refreshScrollView.onRefreshComplete();
        }
        // Clearing requesting is the last step, after the dialog and refresh view are settled.
        synchronized (this.parent.parent.activity.requesting) {
            this.parent.parent.activity.requesting = false;
        }
    }
}
