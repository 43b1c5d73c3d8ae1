/*
 * Makes the push-history footer visible again; it does not add the footer back to the list, and a
 * null footer is skipped.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class PushHistoryShowLoadingTask implements Runnable {

	final FootprintPushHistoryActivity activity;

	PushHistoryShowLoadingTask(FootprintPushHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.footerView != null) {
			activity.footerView.setVisibility(View.VISIBLE);
		}
	}
}
