/*
 * Refreshes the notice badges; OrganizationDetailParseTask posts it only for members, after
 * storing noticesCount.
 */
package com.selbebex.kelu.activity;

class ReloadOrganizationData implements Runnable {
	final OrganizationDetailParseTask task;

	ReloadOrganizationData(OrganizationDetailParseTask parseTask) {
		task = parseTask;
	}

	@Override
	public void run() {
		this.task.owner.activity.refreshNoticeBadges();
	}
}
