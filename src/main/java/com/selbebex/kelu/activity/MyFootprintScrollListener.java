/*
 * Stops the playing video once the list has scrolled well away from it; scroll-state changes are
 * ignored.
 */
package com.selbebex.kelu.activity;

import android.widget.AbsListView;

import com.selbebex.kelu.util.VideoPlayerManager;

class MyFootprintScrollListener implements AbsListView.OnScrollListener {
	final MyLocalFootprintActivity activity;

	MyFootprintScrollListener(MyLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (VideoPlayerManager.isPlay()) {
			// Playback stops only if the first visible row is neither the playing row nor the one
			// after it and at most two rows show. With last position 5: first visible 7 with 2
			// rows stops it; first visible 6 keeps it.
			if (firstVisibleItem != VideoPlayerManager
					.getLastPosition()
					&& (firstVisibleItem - 1) != VideoPlayerManager
							.getLastPosition()
					&& visibleItemCount <= 2) {
				VideoPlayerManager
						.stopCurrentPlaying();
			}
		}
	}
}
