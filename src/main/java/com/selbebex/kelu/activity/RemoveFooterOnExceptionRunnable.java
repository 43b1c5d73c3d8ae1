/*
 * After an exception while parsing or caching a detail page, removes the loading footer and leaves
 * the zone list as it was.
 */
package com.selbebex.kelu.activity;

class RemoveFooterOnExceptionRunnable implements Runnable {
    final FootprintDetailParseRunnable task;

    RemoveFooterOnExceptionRunnable(FootprintDetailParseRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.activity.listView.removeFooterView(task.handler.activity.footerView);
    }
}
