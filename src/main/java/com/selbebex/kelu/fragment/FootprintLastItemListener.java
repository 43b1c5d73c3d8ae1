/*
 * Fetches the next footprint page (loadFootprints(false)) when the last item shows, but only if no
 * request is running and hasMoreData, which holds the response's isEnd flag, is false.
 */
package com.selbebex.kelu.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FootprintLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final ZoneFootprintBrowseFragment fragment;

	FootprintLastItemListener(ZoneFootprintBrowseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		if (!fragment.hasMoreData && !fragment.requesting) {
			fragment.loadFootprints(false);
		}
	}
}
