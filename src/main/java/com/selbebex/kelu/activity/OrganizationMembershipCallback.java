/*
 * Receives the reply to a membership change for one user and carries checkOutId, uid and checkInId
 * for OrganizationMembershipParseTask to read. Both outcomes dismiss the activity's loading dialog
 * when it is showing. A failure shows nothing more, while a success hands the body to the
 * application's thread pool for parsing.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class OrganizationMembershipCallback extends KeluResponseHandler {
	final OrganizationDetailActivity activity;

	final long checkOutId;

	final int uid;

	final long checkInId;

	OrganizationMembershipCallback(OrganizationDetailActivity detailActivity, long checkOutIdValue, int uidValue,
			long checkInIdValue) {
		activity = detailActivity;
		checkOutId = checkOutIdValue;
		uid = uidValue;
		checkInId = checkInIdValue;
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
		if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
			activity.loadingDialog.dismiss();
		}
		OrganizationMembershipParseTask parseTask = new OrganizationMembershipParseTask(this, responseBody);
		MainApplication.getThreadPool().excute(parseTask);
	}
}
