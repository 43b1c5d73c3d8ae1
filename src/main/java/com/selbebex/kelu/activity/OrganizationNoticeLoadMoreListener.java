/*
 * Loads the next page of organization notices when the list's last item becomes visible. Nothing
 * happens once loadingFinished is set or while a load is running. Setting isRefreshing blocks
 * further loads until the response handler clears it, which it does on failure.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrganizationNoticeLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    
    final OrganizationNoticeActivity activity;
    
    OrganizationNoticeLoadMoreListener(OrganizationNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if(!activity.loadingFinished && !activity.isRefreshing) {
            final int noticeCount = activity.notices.size();
            // With an empty list no load starts, so isRefreshing is set only when one does.
            if (noticeCount > 0) {
                activity.isRefreshing = true;
                activity.footerLoadingLayout.setVisibility(View.VISIBLE);
                activity.footerEndText.setVisibility(View.GONE);
                // The time and id of the last loaded notice tell the server where the next page
                // starts.
                activity.loadNotices(activity.notices.get(noticeCount - 1)
                        .getMsgTime(), activity.notices.get(noticeCount - 1)
                        .getId());
            }
        }
    }
}
