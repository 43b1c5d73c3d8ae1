/*
 * Dismisses the loading dialog of the activity reached through the parser's handler, and does
 * nothing when no dialog exists.
 */
package com.selbebex.kelu.activity;

class DismissProgressRunnable implements Runnable {
    final ZoneListParser owner;

    DismissProgressRunnable(ZoneListParser owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.handler.activity.loadingDialog != null) {
            owner.handler.activity.loadingDialog.dismiss();
        }
    }
}
