package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/**
 * Handles the join or leave request; the dialog is dismissed on both paths and parsing runs on the
 * app thread pool.
 */
class OrganizationMembershipCallback extends KeluResponseHandler {
	final OrganizationDetailActivity activity;

	final long uid;

	final int operation;

	final long orgId;

	OrganizationMembershipCallback(OrganizationDetailActivity detailActivity, long uidValue, int operationValue,
			long orgIdValue) {
		activity = detailActivity;
		uid = uidValue;
		operation = operationValue;
		orgId = orgIdValue;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Dismissed before parsing starts, so the dialog never stays up while the pool task is
		// queued.
		if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
			activity.loadingDialog.dismiss();
		}
		OrganizationMembershipParseTask parseTask = new OrganizationMembershipParseTask(this, responseBody);
		MainApplication.getThreadPool().excute(parseTask);
	}
}
