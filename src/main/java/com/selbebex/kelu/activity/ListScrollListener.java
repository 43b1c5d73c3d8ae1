/*
 * Compares the first visible row with the stored loadedCount to hide the button bar when scrolling
 * down and show it when scrolling up or at the top. It may stop the playing video once its row has
 * scrolled away.
 */
package com.selbebex.kelu.activity;

import android.widget.AbsListView;

import com.selbebex.kelu.util.VideoPlayerManager;

class ListScrollListener implements AbsListView.OnScrollListener{

	final OrganizationDynamicActivity activity;
	
	ListScrollListener(OrganizationDynamicActivity activity){
		this.activity=activity;
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > activity.loadedCount) {// 从大到小 隐藏
			activity.hideButtons();
		} else if (firstVisibleItem < activity.loadedCount) {
			activity.showButtons();
		}
		activity.loadedCount = firstVisibleItem;
		
		if(activity.loadedCount == 0) {
			activity.showButtons();
		}
		
		if(VideoPlayerManager.isPlay()) {
			// Playback stops only if the last played position is neither one nor two rows above
			// the first visible row and at most two rows are visible. Example: first row 10 with
			// last position 8 keeps playing.
			if(firstVisibleItem-1 != VideoPlayerManager.getLastPosition() && firstVisibleItem-2 != VideoPlayerManager.getLastPosition()) {
				if(visibleItemCount<=2) {
					VideoPlayerManager.stopCurrentPlaying();
				}
			}
		}
	}

}
