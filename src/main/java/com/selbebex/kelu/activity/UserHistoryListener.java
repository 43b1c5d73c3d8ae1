/*
 * Receives one page of the peer's history and folds it into the home page's state. It releases the
 * activity's request lock, closes the loading indicators and stores pendingRequest, the peer user
 * and the page info. It then replaces or extends userHistoryList depending on append and rebinds
 * the views. Finally it reports any error and pushes everything to dynamicAdapter.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.service.footprint.HttpUserManager;

import java.util.ArrayList;

class UserHistoryListener implements HttpUserManager.UserHistoryCallback {
    final HomePageActivity activity;
    final boolean append;

    @Override
    public void onGetUserHistory(int code, boolean success, int errorCode,
                                 String errorMessage, boolean moreData, int userAuthority, UserInfo2 userInfo,
                                 HomePageInfo homePageInfo, ArrayList<UserHistoryItem> items) {
        synchronized (activity.requestLock) {
            activity.requestLock = false;
        }

        if (activity.historyLoadingDialog != null
            && activity.historyLoadingDialog.isShowing()) {
            activity.historyLoadingDialog.dismiss();
        }

        activity.hideListFooter();

        if (activity.dynamicListView != null) {
            activity.dynamicListView.onRefreshComplete();
        }

        // pendingRequest mirrors the moreData flag of this page.
        activity.pendingRequest = moreData;

        // A null userInfo or homePageInfo keeps the value from an earlier page rather than
        // clearing it.
        if (userInfo != null) {
            activity.peerUser = userInfo;
        }

        if (homePageInfo != null) {
            activity.homePageInfo = homePageInfo;
        }

        // Without append, 40 old items and a page of 20 leave 20; with append they give 60.
        if (!append) {
            activity.userHistoryList.clear();
        }

        if (items != null) {
            activity.userHistoryList.addAll(items);
        }

        activity.bindUserInfo();
        activity.refreshPermissionView();

        // The error is shown after the views are rebound. The adapter is still updated below with
        // whatever data the activity now holds.
        if (!success) {
            activity.showErrorMessage(errorCode, errorMessage);
        }

        activity.dynamicAdapter.setUserHistoryBOList(activity.peerUser,
            activity.homePageInfo, activity.userHistoryList, moreData,
            R.string.homepage_dynamic_no_more_information);
        activity.dynamicAdapter.notifyDataSetChanged();
    }

    UserHistoryListener(HomePageActivity homePageActivity, boolean appendRequest) {
        activity = homePageActivity;
        append = appendRequest;
    }
}
