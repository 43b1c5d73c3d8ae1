/*
 * Starts a full reload on pull-to-refresh; the requesting flag, which the load tasks clear when
 * they finish, keeps a second pull from starting an overlapping request.
 */
package com.selbebex.kelu.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FootprintPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ZoneFootprintBrowseFragment fragment;

	FootprintPullRefreshListener(ZoneFootprintBrowseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!fragment.requesting) {
			fragment.startRefresh();
			fragment.reloadFootprints();
		}
	}
}
