/*
 * Stops the shared video player when the notice list scrolls away from the row that is playing.
 */
package com.selbebex.kelu.fragment;

import android.widget.AbsListView;

import com.selbebex.kelu.util.VideoPlayerManager;

class NoticeScrollListener implements AbsListView.OnScrollListener {
	NoticeScrollListener(final NoticeFragment fragment) {
		noticeFragment = fragment;
	}

	final NoticeFragment noticeFragment;

	@Override
	public void onScroll(final AbsListView view, final int firstItemIndex, final int visibleItemsCount, final int totalItemsCount) {
		// Playback stops only when a video is playing, the first visible row is neither the last
		// played position nor the row after it, and at most two rows are visible. With last
		// position 5, first rows 5 and 6 keep it playing.
		if (VideoPlayerManager.isPlay() && (firstItemIndex != VideoPlayerManager.getLastPosition())
				&& ((firstItemIndex - 1) != VideoPlayerManager.getLastPosition())) {
			if (visibleItemsCount <= 2) {
				VideoPlayerManager.stopCurrentPlaying();
			}
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
