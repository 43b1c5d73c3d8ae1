/*
 * Applies a user-history response to the organization page. It releases loadLock, closes the
 * dialog, footer and refresh spinner, stores any header data, merges the items into
 * organizationList and rebinds the adapter. The loadMore flag given at construction decides
 * whether the list is replaced or extended.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.service.footprint.HttpUserManager;

import java.util.ArrayList;

class OrganizationHistoryCallback implements HttpUserManager.UserHistoryCallback {

	HomePageOrganizationActivity activity;
	boolean loadMore;

	OrganizationHistoryCallback(HomePageOrganizationActivity activity,
			boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void onGetUserHistory(int payloadType, boolean success,
			int statusCode, String errMsg, boolean hasMore, int total,
			UserInfo2 userInfo, HomePageInfo homePageInfo,
			ArrayList<UserHistoryItem> historyList) {
		// Resetting loadLock lets OrganizationLoadMoreListener start the next page.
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
		// loadingFlag takes hasMore, and OrganizationLoadMoreListener refuses to load while it is
		// true.
		activity.loadingFlag = hasMore;
		if (!success) {
			activity.app.showToast(errMsg, false);
		}
		// Null header data leaves the previously stored userInfo or homePageInfo in place.
		if (userInfo != null) {
			activity.userInfo = userInfo;
		}
		if (homePageInfo != null) {
			activity.homePageInfo = homePageInfo;
		}
		// A successful refresh clears before adding; a failed one keeps the list.
		if (!loadMore && success) {
			activity.organizationList.clear();
		}
		if (historyList != null) {
			activity.organizationList.addAll(historyList);
		}
		activity.adapter.setUserHistoryBOList(activity.userInfo,
				activity.homePageInfo, activity.organizationList, hasMore,
				R.string.homepage_dynamic_no_more_organization);
		activity.adapter.notifyDataSetChanged();
	}
}
