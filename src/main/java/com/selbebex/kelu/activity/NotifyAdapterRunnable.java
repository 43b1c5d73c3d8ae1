/*
 * Posted by PostListParser after a successful page load so the adapter redraws.
 */
package com.selbebex.kelu.activity;

class NotifyAdapterRunnable implements Runnable {
    final PostListParser task;

    NotifyAdapterRunnable(PostListParser task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.activity.postAdapter.notifyDataSetChanged();
    }
}
