/*
 * Hides the hall, dynamic and member-tab new markers and the footprint new label;
 * OrganizationDetailParseTask posts it when the detail reply says the user is not in the
 * organization.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class HideOrganizationSections implements Runnable {
	final OrganizationDetailParseTask task;

	HideOrganizationSections(OrganizationDetailParseTask parseTask) {
		task = parseTask;
	}

	@Override
	public void run() {
		this.task.owner.activity.hallLatestNewImg.setVisibility(View.GONE);
		this.task.owner.activity.dynamicNewImg.setVisibility(View.GONE);
		this.task.owner.activity.memberTabNewImg.setVisibility(View.GONE);
		this.task.owner.activity.footprintNewTv.setVisibility(View.GONE);
	}
}
