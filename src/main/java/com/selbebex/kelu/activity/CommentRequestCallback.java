/*
 * Handles the comment list request. On failure it cleans up on the calling thread: it releases the
 * loaded flag under loadLock, resets scroll and refresh, shows a toast and refocuses the input. On
 * success it hands the status and body to ParseCommentsRunnable on the app thread pool, and that
 * task clears the flag itself after parsing.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/*
    回复列表::网络回调
    失败时解锁并提示超时或服务器忙；成功时放到线程池里解析
*/
class CommentRequestCallback extends KeluResponseHandler {
    final FootprintCommentListActivity activity;
    CommentRequestCallback(FootprintCommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // loaded is cleared under loadLock because the refresh and load-more listeners test it
        // before issuing a request; left true, neither could start another load.
        activity.loadLock.lock();
        activity.loaded = false;
        activity.loadLock.unlock();
        activity.scrollToBottom();
        activity.listView.onRefreshComplete();
        // Status 408 maps to the timeout message; any other failure status, such as 0 or 500, gets
        // the server-busy message.
        if(statusCode==408){
            activity.app.showToast(R.string.err_time_out,false);
        } else {
            activity.app.showToast(R.string.err_server_busy,false);
        }
        activity.focusInput();
    }
    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        ParseCommentsRunnable task = new ParseCommentsRunnable(this,statusCode,responseBody);
        MainApplication.getThreadPool().excute(task);
    }
};
