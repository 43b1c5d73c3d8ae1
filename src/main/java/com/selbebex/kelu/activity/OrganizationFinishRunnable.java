/*
 * Runs on the activity's handler after an organization request succeeds and tells the activity to
 * refresh its joined organizations.
 */
package com.selbebex.kelu.activity;

class OrganizationFinishRunnable implements Runnable {

	OrganizationRequestCallback callback;

	OrganizationFinishRunnable(OrganizationRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.refreshJoinedOrganizations();
	}

}
