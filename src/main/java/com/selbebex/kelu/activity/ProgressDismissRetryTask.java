/*
 * Ends a footprint load without touching the list. It closes the loading dialog, completes
 * pull-to-refresh, updates the footer and clears isPaused so a new load can be requested.
 */
package com.selbebex.kelu.activity;

class ProgressDismissRetryTask implements Runnable{

	final OrganizationFootprintListParser outer;
	
	ProgressDismissRetryTask(OrganizationFootprintListParser outer){
		this.outer = outer;
	}
	
	public void run() {
		if (outer.owner.activity.loadingDialog != null && outer.owner.activity.loadingDialog.isShowing()) {
			outer.owner.activity.loadingDialog.dismiss();
		}
		if (outer.owner.activity.listView != null) {
			outer.owner.activity.listView.onRefreshComplete();
		}
		outer.owner.activity.updateFooter();
		outer.owner.activity.isPaused = false;
		
	}

}
