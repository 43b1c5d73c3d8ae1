/*
 * Responds to a pull on the message list by posting LoadOlderMessagesTask on the activity's
 * handler with a 1500 ms delay, so the refresh header stays up that long.
 */
package com.selbebex.kelu.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OnPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final IMConversationActivity activity;

    OnPullRefreshListener(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.handler.postDelayed(new LoadOlderMessagesTask(this), 1500);
    }
}
