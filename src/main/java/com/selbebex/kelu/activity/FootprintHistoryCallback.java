/*
 * Applies one user-history response to the footprint page. It releases the load lock, closes the
 * dialog, footer and pull-to-refresh spinner, stores any header data, merges the items into
 * footprintList and rebinds the adapter. The loadMore flag fixed at construction decides whether
 * the list is replaced or extended.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.service.footprint.HttpUserManager;

import java.util.ArrayList;

class FootprintHistoryCallback implements HttpUserManager.UserHistoryCallback {

	HomePageFootprintActivity activity;
	boolean loadMore;

	FootprintHistoryCallback(HomePageFootprintActivity activity,
			boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void onGetUserHistory(int payloadType, boolean success,
			int statusCode, String errMsg, boolean hasMore, int total,
			UserInfo2 userInfo, HomePageInfo homePageInfo,
			ArrayList<UserHistoryItem> historyList) {
		// Clearing loadLock first reopens the load-more path in FootprintLoadMoreListener, which
		// ignores scroll events while it is true.
		synchronized (activity.loadLock) {
			activity.loadLock = false;
		}
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}

		activity.hideFooter();

		if (null != activity.listView) {
			activity.listView.onRefreshComplete();
		}
		// hasMore is copied into loadingFlag, which FootprintLoadMoreListener also treats as a
		// reason to ignore further load requests.
		activity.loadingFlag = hasMore;
		if (!success) {
			activity.app.showToast(errMsg, false);
		}
		// Null header data keeps what the activity already holds, so a response without it does
		// not blank the header.
		if (userInfo != null) {
			activity.userInfo = userInfo;
		}
		if (homePageInfo != null) {
			activity.homePageInfo = homePageInfo;
		}
		// A successful refresh replaces the list; a load-more appends, and a failed refresh keeps it.
		if (!loadMore && success) {
			activity.footprintList.clear();
		}
		if (historyList != null) {
			activity.footprintList.addAll(historyList);
		}
		activity.refreshHeader();
		activity.adapter.setUserHistoryBOList(activity.userInfo,
				activity.homePageInfo, activity.footprintList, hasMore,
				R.string.homepage_dynamic_no_more_footprint);
		activity.adapter.notifyDataSetChanged();

		// The empty view is added as a footer only when hasMore is true and the list is empty; in
		// every other case it is removed.
		if (hasMore && activity.footprintList.size() <= 0) {
			activity.listView.addFooterView(activity.emptyView);
		} else {
			activity.listView.removeFooterView(activity.emptyView);
		}
	}
}
