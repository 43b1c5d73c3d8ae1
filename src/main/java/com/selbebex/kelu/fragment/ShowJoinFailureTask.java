/*
 * Closes the check-in dialog and shows the generic check-in failure toast when the join request
 * itself reports failure.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.R;

class ShowJoinFailureTask implements Runnable{

    final JoinOrgResponseHandler handler;

    ShowJoinFailureTask(JoinOrgResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.dialog.dismiss();
        handler.fragment.app.showToast(R.string.error_check_in_failed,
                false);
    }
}
