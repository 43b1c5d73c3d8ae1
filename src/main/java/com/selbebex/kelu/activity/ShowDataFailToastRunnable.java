/*
 * Shows the generic data-failure toast on the UI thread after OrgDetailJsonParseTask hits an
 * exception while parsing the rank response.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

class ShowDataFailToastRunnable implements Runnable {
    final OrgDetailJsonParseTask parent;

    ShowDataFailToastRunnable(OrgDetailJsonParseTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.handler.activity.app.showToast(R.string.err_get_data_fail, false);
    }
}
