/*
 * On pull-to-refresh with a network, reloads page 0 and sets isPaused first so pulls during the
 * load are ignored. Offline, it shows a toast and ends the refresh at once.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

	final OrganizationDynamicActivity activity;
	
	PullRefreshListener(OrganizationDynamicActivity activity){
		this.activity=activity;
	}
	
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 判断网络是否连接
		if (activity.app.isNetworkAvailable()) {
			if (!activity.isPaused) {
				activity.isPaused = true;
				activity.loadFootprints(0);
			}
		} else {
			activity.app.showToast(R.string.err_network_not_available, false);
			activity.listView.onRefreshComplete();
		}
	}

}
