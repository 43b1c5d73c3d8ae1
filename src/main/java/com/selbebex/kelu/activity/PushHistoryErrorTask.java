/*
 * Posted when the push-history server reports a false result. It hides the loading bar and footer,
 * stops the refresh, shows a server-busy toast and clears the loading flag.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class PushHistoryErrorTask implements Runnable {

	final PushHistoryParseTask parent;

	PushHistoryErrorTask(PushHistoryParseTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.callback.activity.loadingBar.setVisibility(View.GONE);
		parent.callback.activity.pullListView.onRefreshComplete();
		parent.callback.activity.app.showToast(R.string.err_server_busy, false);
		parent.callback.activity.postHideFooter();
		// loading is changed only while holding the activity's lock, as in the other push-history
		// tasks.
		parent.callback.activity.lock.lock();
		parent.callback.activity.loading = false;
		parent.callback.activity.lock.unlock();
	}
}
