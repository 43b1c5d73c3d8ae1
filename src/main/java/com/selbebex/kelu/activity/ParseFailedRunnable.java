/*
 * Cleanup posted by ParseCommentsRunnable when the server reports result false. It scrolls to the
 * bottom, ends the pull-to-refresh indicator and refocuses the input, and leaves the comment list
 * unchanged.
 */
package com.selbebex.kelu.activity;

class ParseFailedRunnable implements Runnable{
    final ParseCommentsRunnable task;
    ParseFailedRunnable(ParseCommentsRunnable task){
        this.task = task;
    }
    @Override
    public void run() {
        task.callback.activity.scrollToBottom();
        task.callback.activity.listView.onRefreshComplete();
        task.callback.activity.focusInput();
    }
};
