/*
 * Watches scrolling of the organization's footprint list. onScroll stops video playback once its
 * row scrolls out of view. onScrollStateChanged requests the next page when scrolling stops on the
 * last row. unusedFlag keeps page loads from overlapping: it is set here and cleared by the
 * response, parse and update code.
 */
package com.selbebex.kelu.activity;

import android.widget.AbsListView;

import com.selbebex.kelu.util.VideoPlayerManager;

/**
 * 组织的足迹列表滚动监听器
 */
class OrganizationLocalFootprintScrollListener implements AbsListView.OnScrollListener {

	final OrganizationLocalFootprintActivity activity;

	OrganizationLocalFootprintScrollListener(OrganizationLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 视频播放相关
		if (VideoPlayerManager.isPlay()) {
			// Stops the playing video only when the first visible row is neither the playing row
			// nor the row just after it, and at most two rows are visible.
			if (firstVisibleItem != VideoPlayerManager.getLastPosition()
					&& firstVisibleItem - 1 != VideoPlayerManager
							.getLastPosition()) {
				if (visibleItemCount <= 2)
					VideoPlayerManager.stopCurrentPlaying();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断到达底部
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& !activity.showEndFooter && !activity.unusedFlag) {
			// 处于网络可用状态
			if (activity.app.isNetworkAvailable()) {
				// 加载标志为true
				activity.unusedFlag = true;
				// The loading footer is added before the request goes out, and the response
				// handlers remove it. When offline, nothing is set, so the next idle scroll tries
				// again.
				activity.listView.addFooterView(activity.listFooter);

				// 加载更多
				activity.loadMessages(true);
			}
		}
	}
}
