/*
 * Watches list scrolling and tells VideoPlayerManager to stop the current video. It decides by
 * comparing the first visible row with the position the manager last recorded.
 */
package com.selbebex.kelu.activity;

import android.widget.AbsListView;

import com.selbebex.kelu.util.VideoPlayerManager;

/**
 * Stops video playback once the playing row has scrolled away.
 */
class MyOrganizationFootprintScrollListener implements AbsListView.OnScrollListener {

	MyOrganizationFootprintScrollListener(final MyOrganizationFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// The player keeps going while its row or the row just above it is first on screen.
		if (VideoPlayerManager.isPlay() && firstVisibleItem != VideoPlayerManager.getLastPosition()
				&& firstVisibleItem-1 != VideoPlayerManager.getLastPosition()
				&& visibleItemCount <= 2) {
			// Reached only when all three tests hold. For example, with the player at position 4,
			// scrolling so that row 6 is first with two rows visible stops it, while row 5 first
			// keeps it playing because 5 minus 1 equals 4.
			VideoPlayerManager.stopCurrentPlaying();
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}

	final MyOrganizationFootprintActivity activity;
}
