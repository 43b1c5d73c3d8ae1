/*
 * When the last list row becomes visible, loads the next page of replies unless the list is
 * complete (isEnd) or a load is running (isRequesting). The flag is set before the request, and
 * the reply callbacks clear it. The id of the last loaded reply is the paging cursor.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LastItemListener implements PullToRefreshBase.OnLastItemVisibleListener{
    final OrganizationHallPostReplyActivity activity;
    LastItemListener(OrganizationHallPostReplyActivity act){
        activity = act;
    }
    @Override
    public void onLastItemVisible() {
        if (!activity.isEnd) {
            if (!activity.isRequesting) {
                activity.isRequesting = true;
                int size = activity.replyList.size();
                // With no replies loaded there is no cursor id, so no page request is sent.
                if (size > 0) {
                    // 到底加载更多回复
                    activity.replyListView.getRefreshableView().addFooterView(activity.footerView);
                    activity.footerLoadingLayout.setVisibility(View.VISIBLE);
                    activity.footerEndText.setVisibility(View.GONE);
                    OrganizationHallPostReplyActivity.callLoadReplies(activity, activity.replyList.get(size-1).getId());
                }
            }
        }

    }
}
