/*
 * Requests the next batch of user search results when the last list item becomes visible. The
 * reply goes to SearchUserResultCallback, which keeps this listener as its route to the activity
 * for itself and for SearchUserParseTask.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

class SearchUserLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final SearchUserResultActivity activity;

    SearchUserLoadMoreListener(SearchUserResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // Guards: network up, isEnd not yet reported, and no request in flight.
        if (activity.app.isNetworkAvailable() && !activity.isEnd
                && !activity.loading) {
            // loading and the footer set here are cleared again by the callback or parse task on
            // failure.
            activity.loading = true;
            activity.listView.addFooterView(activity.footerView);
            RequestParams params = new RequestParams();
            params.put("uid", activity.app.getUid());
            params.put("userKey", activity.app.getDynamicKey());
            params.put("version", 1);
            params.put("sn", activity.app.getSn());
            params.put("type", "1");
            params.put("keyword", activity.nickname);
            // maxID is filled from getMinUid() and count caps the batch at 10 users.
            params.put("maxID", activity.getMinUid());
            params.put("count", 10);
            // The callback is given this listener rather than the activity; later steps reach the
            // activity through loadMoreListener.activity.
            activity.httpClient.post(activity, ServerUrls.searchUserByKeywordUrl,
                    params, new SearchUserResultCallback(SearchUserLoadMoreListener.this));
        }
    }
}
