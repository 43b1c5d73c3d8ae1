/*
 * Receives picture wall results for HomePagePictureActivity. On success it stores noMoreData,
 * clears loadingFlag, fills the adapter and ends the grid refresh; on failure it only clears the
 * flag and ends the refresh.
 */
package com.selbebex.kelu.activity;

import java.util.List;

import org.apache.http.Header;

import com.selbebex.kelu.bean.MediaMessage;
import com.selbebex.kelu.service.footprint.HttpUserManager;

class PictureRequestCallback implements HttpUserManager.PictureWallCallback {

	HomePagePictureActivity activity;

	PictureRequestCallback(HomePagePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnSuccess(List<MediaMessage> pictrueList, boolean nomoredata) {
		activity.noMoreData = nomoredata;
		activity.loadingFlag = false;
		// loadMode 0 replaces the adapter's list; any other mode appends the new pictures.
		if (activity.loadMode == 0) {
			activity.adapter.getList().clear();
		}
		activity.adapter.addAll(pictrueList);
		activity.gridView.onRefreshComplete();
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable e) {
		activity.loadingFlag = false;
		activity.gridView.onRefreshComplete();
	}
}
