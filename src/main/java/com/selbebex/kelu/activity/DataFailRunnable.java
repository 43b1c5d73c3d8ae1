/*
 * Reports a data-load failure: dismisses the activity's loading dialog when one exists, then shows
 * the get-data-fail toast without a long duration.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

class DataFailRunnable implements Runnable {
    final ZoneListResponseHandler2 owner;

    DataFailRunnable(ZoneListResponseHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.loadingDialog != null) {
            owner.activity.loadingDialog.dismiss();
        }
        owner.activity.app.showToast(R.string.err_get_data_fail, false);
    }
}
