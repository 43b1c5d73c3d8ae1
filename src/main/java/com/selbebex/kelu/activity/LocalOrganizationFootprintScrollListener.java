/*
 * Scroll listener for the local organization footprint list that reads VideoPlayerManager's static
 * playback state. onScroll stops a playing video once its row has left the top rows of a view
 * showing few rows. onScrollStateChanged loads the next page when the list comes to rest at its
 * end. Paging is blocked by showListEnd and by isLoadingMore.
 */
package com.selbebex.kelu.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.selbebex.kelu.util.VideoPlayerManager;

/**
 * Stops video that has scrolled out of view and loads the next page at the bottom of the list.
 */
class LocalOrganizationFootprintScrollListener implements OnScrollListener {

	final LocalOrganizationFootprintActivity activity;
	
	LocalOrganizationFootprintScrollListener(LocalOrganizationFootprintActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Playback stops only when the playing row is neither the first visible row nor the one
		// above it, and at most 2 rows are visible.
		if (VideoPlayerManager.isPlay()
				&& (firstVisibleItem != VideoPlayerManager.getLastPosition())
				&& ((firstVisibleItem - 1) != VideoPlayerManager
						.getLastPosition()) && visibleItemCount <= 2) {
			// Example: with the playing row at 4, firstVisibleItem 4 or 5 keeps it playing;
			// firstVisibleItem 7 with two rows visible stops it.
			VideoPlayerManager.stopCurrentPlaying();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only when the list is idle at its last row, the end has not been
		// reached, and no load is in progress.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& !activity.showListEnd 
				&& !activity.isLoadingMore) {
			// Without a network the idle event is ignored, with no toast, and the flag stays
			// clear.
			if(activity.app.isNetworkAvailable()){
				// The flag is set before the request so repeated idle events do not start a second
				// load.
				activity.isLoadingMore = true;
				activity.footprintListView.addFooterView(activity.listFooterView);
				// The footer shows before the request so the spinner is visible while the page
				// loads.
				activity.loadFootprints(true);
			}
		}
	}
}
