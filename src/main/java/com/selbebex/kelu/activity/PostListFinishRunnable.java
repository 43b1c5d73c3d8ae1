/*
 * Posted by PostListParser on every outcome of a page load. It ends the refresh animation, updates
 * the footer and clears loading so another page can be requested.
 */
package com.selbebex.kelu.activity;

class PostListFinishRunnable implements Runnable {
    final PostListParser task;

    PostListFinishRunnable(PostListParser task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.handler.activity.postListView != null) {
            task.handler.activity.postListView.onRefreshComplete();
        }
        task.handler.activity.updateFooter();
        synchronized (task.handler.activity.loading) {
            task.handler.activity.loading = false;
        }
    }
}
