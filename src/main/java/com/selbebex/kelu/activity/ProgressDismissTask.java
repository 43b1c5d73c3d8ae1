/*
 * Ends a footprint load that brings no list change. It closes the loading dialog, completes
 * pull-to-refresh, updates the footer and clears isPaused so the next pull can load again.
 */
package com.selbebex.kelu.activity;

class ProgressDismissTask implements Runnable{

	final OrganizationFootprintListParser outer;
	
	
	ProgressDismissTask(OrganizationFootprintListParser outer){
		this.outer = outer;
	}
	
	public void run() {
		if (outer.owner.activity.loadingDialog != null
				&& outer.owner.activity.loadingDialog.isShowing())
			outer.owner.activity.loadingDialog.dismiss();
		if (outer.owner.activity.listView != null) {
			outer.owner.activity.listView.onRefreshComplete();
		}
		outer.owner.activity.updateFooter();
		outer.owner.activity.isPaused = false;
	}
}
