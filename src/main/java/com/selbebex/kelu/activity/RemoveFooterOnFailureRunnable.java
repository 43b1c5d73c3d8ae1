/*
 * After the detail HTTP request fails, removes the loading footer from the list and changes
 * nothing else on screen.
 */
package com.selbebex.kelu.activity;

class RemoveFooterOnFailureRunnable implements Runnable {
    final FootprintDetailResponseHandler handler;

    RemoveFooterOnFailureRunnable(FootprintDetailResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.listView.removeFooterView(handler.activity.footerView);
    }
}
