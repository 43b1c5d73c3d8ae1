/*
 * Hides the push-history footer and removes it from the list; it does nothing while the footer
 * view is null.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class PushHistoryHideLoadingTask implements Runnable {

	final FootprintPushHistoryActivity activity;

	PushHistoryHideLoadingTask(FootprintPushHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.footerView != null) {
			activity.footerView.setVisibility(View.GONE);
			activity.pullListView.removeFooterView(activity.footerView);
		}
	}
}
