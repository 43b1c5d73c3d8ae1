/*
 * Stops the playing video when the list scrolls away from its row; scroll state changes are
 * ignored.
 */
package com.selbebex.kelu.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.selbebex.kelu.util.VideoPlayerManager;

class ScrollAudioStopListener implements OnScrollListener{
	final LocalFriendFootprintActivity activity;
	
	ScrollAudioStopListener(LocalFriendFootprintActivity activity){
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (VideoPlayerManager.isPlay()) {//如果视频正在播放
			// Example: with the last position at 4, playback stops only when firstVisibleItem is
			// neither 4 nor 5 and at most two rows are visible; with three or more rows visible it
			// keeps playing.
			if (firstVisibleItem != VideoPlayerManager.getLastPosition() && firstVisibleItem - 1 != VideoPlayerManager.getLastPosition() && visibleItemCount <= 2) {
				VideoPlayerManager.stopCurrentPlaying();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

}
