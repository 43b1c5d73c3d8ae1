/*
 * Runs when the last comment row becomes visible and pages onward from the last loaded comment. It
 * shares the loaded flag and loadLock with the refresh path, so at most one of the two starts a
 * request at a time.
 */
package com.selbebex.kelu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

/*
    滚动到底时，加载更多回调
    如果断网，提示错误
    否则锁定，从最后一条评论往后加载
*/
class LoadMoreCommentsListener implements PullToRefreshBase.OnLastItemVisibleListener{
    final FootprintCommentListActivity activity;
    LoadMoreCommentsListener(FootprintCommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onLastItemVisible() {
        if(!activity.app.isNetworkAvailable()){
            activity.app.showToast(R.string.str_network_error,false);
        } else {
            // replyPending holds the server's isEnd flag, so no request is made once the last page
            // has arrived; loaded blocks a second request while one is running.
            if(!activity.replyPending && !activity.loaded){
                activity.loadLock.lock();
                activity.loaded = true;
                // Reads the last element, so the list must not be empty here; e.g. if the last
                // comment's id is 87, maxReplyId becomes 87, which also tells the parse step this
                // is not a first page.
                activity.maxReplyId = activity.comments.get(activity.comments.size() - 1).getCommentID();
                activity.loadLock.unlock();
                activity.scrollToTop();
                activity.requestReplies();
            }
        }
    }
};
