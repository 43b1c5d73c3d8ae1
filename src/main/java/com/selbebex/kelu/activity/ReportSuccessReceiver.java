/*
 * Closes the report-user screen when a broadcast with the report-success action arrives; any other
 * action is ignored.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReportSuccessReceiver extends BroadcastReceiver {
	ReportSuccessReceiver(ReportUserActivity activity) {
		this.activity = activity;
	}

	final ReportUserActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.selbebex.kelu.report.user.success"
				.equals(action)) {
			activity.finish();
		}
	}
}
