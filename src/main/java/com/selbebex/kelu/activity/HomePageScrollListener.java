/*
 * Stops the shared video player when the home page list scrolls away from the playing row.
 */
package com.selbebex.kelu.activity;

import android.widget.AbsListView;

import com.selbebex.kelu.util.VideoPlayerManager;

class HomePageScrollListener implements AbsListView.OnScrollListener {

	HomePageActivity activity;

	HomePageScrollListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stops only when a video plays, the last played position differs from both
		// firstVisibleItem minus 1 and minus 2, and two or fewer rows are visible. With last
		// position 3, firstVisibleItem 4 or 5 keeps it going.
		if (VideoPlayerManager.isPlay()
				&& ((firstVisibleItem - 1) != VideoPlayerManager
						.getLastPosition())
				&& ((firstVisibleItem - 2) != VideoPlayerManager
						.getLastPosition())) {
			if (visibleItemCount <= 2) {
				VideoPlayerManager.stopCurrentPlaying();
			}
		}
	}
}
