/*
 * Runs four activity refreshes in order, once the detail parse has set the activity's fields: the
 * apply button for the current organization id, the join buttons, the pager, then the header.
 */
package com.selbebex.kelu.activity;

class RefreshOrganizationDetailTask implements Runnable {
	final OrganizationDetailParseTask task;

	RefreshOrganizationDetailTask(OrganizationDetailParseTask parseTask) {
		task = parseTask;
	}

	@Override
	public void run() {
		this.task.owner.activity.refreshApplyButton(task.owner.activity.organizationId);
		this.task.owner.activity.updateJoinButtons();
		this.task.owner.activity.resetPager();
		this.task.owner.activity.refreshHeader();
	}
}
