/*
 * Shows the err_get_data_fail toast through the application object reached from the wrapped task's
 * callback activity, as a runnable that can be posted.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

class DataLoadFailToast implements Runnable {
    final OrganizationMembershipParseTask wrapper;

    DataLoadFailToast(OrganizationMembershipParseTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.wrapper.callback.activity.app.showToast(R.string.err_get_data_fail, false);
    }
}
