/*
 * Loads the next page of the blacklist when the list comes to rest at its last row, using the
 * activity's request, end and network flags to decide whether a load may start.
 */
package com.selbebex.kelu.activity;

import android.widget.AbsListView;

/**
 * 黑名单加载更多
 *
 */
class BlackListScrollListener implements AbsListView.OnScrollListener {
    final BlackListActivity activity;

    BlackListScrollListener(BlackListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only once scrolling has stopped with the last row visible, no request running,
		// hasNoMore false and a network available.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1 // 滑到ListView底部了
				&& !activity.isRequesting // 上个操作进行完毕
				&& !activity.hasNoMore // 还有更多
				&& activity.app.isNetworkAvailable() // 更多的都是实时请求的
		) {
			// hasNoMore is set before the load starts, so later idle scrolls at the bottom fail
			// the check until something clears it.
			activity.hasNoMore = true;
            activity.loadBlackList();
            activity.listView.addFooterView(activity.footerView);
		}
	}

}
