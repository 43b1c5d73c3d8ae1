/*
 * Posted by FirstPageParser on every outcome (empty body, result or error). It closes the loading
 * dialog, ends the pull-to-refresh animation and clears the loading flag.
 */
package com.selbebex.kelu.activity;

class FirstPageFinishRunnable implements Runnable {
    final FirstPageParser task;

    FirstPageFinishRunnable(FirstPageParser task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.handler.activity.loadingDialog != null && task.handler.activity.loadingDialog.isShowing()) {
            task.handler.activity.loadingDialog.dismiss();
        }
        if (task.handler.activity.postListView != null) {
            task.handler.activity.postListView.onRefreshComplete();
        }
        // Clearing loading lets LoadMorePostsListener request another page.
        synchronized (task.handler.activity.loading) {
            task.handler.activity.loading = false;
        }
    }
}
