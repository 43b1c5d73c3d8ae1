/*
 * Loads the next friends-of-friends page when the list settles at its last row. It passes
 * loadRecommendList the last entry's num and the uids of all entries already shown.
 */
package com.selbebex.kelu.activity;

import android.widget.AbsListView;

import com.selbebex.kelu.bean.FriendOfFriend;

import java.util.ArrayList;

class FriendsOfFriendsScrollListener implements AbsListView.OnScrollListener {

    final RecommendFriendsOfFriendsActivity activity;

    FriendsOfFriendsScrollListener(RecommendFriendsOfFriendsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1 // 滑到ListView底部了
                && !activity.endReached // 还有更多
                && !activity.requesting // 不在请求中
                && activity.application.isNetworkAvailable() // 网络是好的
                ) {
            // requesting is set before the request, so further idle events fail the !requesting
            // check until the update or failure task clears it.
            activity.requesting = true;
            int lastNum = 0;
            int count = activity.recommendList.size();
            ArrayList<Integer> notShowUids = new ArrayList<Integer>();
            if (count > 0) {
                // lastNum stays 0 for an empty list. With entries numbered 3, 4 and 7 it becomes
                // 7, the last item's num.
                lastNum = activity.recommendList.get(count-1).getNum();
            }
            for (FriendOfFriend item : activity.recommendList) {
                if (item != null) {
                    notShowUids.add(item.getRecommendUser().getUid());
                }
            }
            // Removing before adding avoids attaching the same footer view twice if one is still
            // present.
            activity.listView.removeFooterView(activity.footerView);
            activity.listView.addFooterView(activity.footerView);
            // A fresh sn is taken from the application for each page request.
            activity.sn = activity.application.getSn();
            activity.loadRecommendList(lastNum, notShowUids);
        }
	}

}
