/*
 * When the server's result flag is false, removes the loading footer from the detail list and
 * leaves the zones unchanged.
 */
package com.selbebex.kelu.activity;

class RemoveFooterOnEmptyRunnable implements Runnable {
    final FootprintDetailParseRunnable task;

    RemoveFooterOnEmptyRunnable(FootprintDetailParseRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.activity.listView.removeFooterView(task.handler.activity.footerView);
    }
}
