/*
 * Handles pull-to-refresh on the comment list by restarting paging from the top. maxReplyId is set
 * to 0 before requestReplies is called, and loaded is set to true so the load-more listener and
 * further pulls skip while this load runs.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

/*
    下拉刷新回调
    如果断网，提示即可；如果正在加载，不理睬
    否则从头请求评论
*/
class FootprintCommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
    final FootprintCommentListActivity activity;
    FootprintCommentRefreshListener(FootprintCommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        if(!activity.app.isNetworkAvailable()){
            activity.app.showToast(R.string.str_network_error,false);
            // Ends the pull gesture right away, since no request will run to complete it.
            listViewPullToRefreshBase.onRefreshComplete();
        } else {
            // While a load is already running the method returns without calling
            // onRefreshComplete; the indicator stays until that load's own callbacks complete it.
            if(!activity.loaded){
                activity.loadLock.lock();
                activity.loaded = true;
                // maxReplyId 0 marks a first-page load: ParseCommentsRunnable then caches the
                // response and broadcasts the count, and UpdateCommentsRunnable clears the old
                // list before appending.
                activity.maxReplyId = 0;
                activity.loadLock.unlock();
                activity.requestReplies();
            }
        }
    }
};
