/*
 * Ends a main-info request on the fragment reached through the parser's handler. It hides the
 * loading dialog if one is showing and stops the pull-to-refresh spinner.
 */
package com.selbebex.kelu.fragment;

class OrganizationDismissTask implements Runnable {
	
	final OrganizationResponseParser parent;
	
	OrganizationDismissTask(OrganizationResponseParser parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		if(parent.parent.fragment.loadingDialog != null && parent.parent.fragment.loadingDialog.isShowing())
			parent.parent.fragment.loadingDialog.dismiss();
		if(parent.parent.fragment.refreshScrollView != null)
			parent.parent.fragment.refreshScrollView.onRefreshComplete();
		// Clearing requesting is what lets OrganizationRefreshListener start another refresh.
		synchronized (parent.parent.fragment.requesting) {
			parent.parent.fragment.requesting = false;
		}
	}

}
