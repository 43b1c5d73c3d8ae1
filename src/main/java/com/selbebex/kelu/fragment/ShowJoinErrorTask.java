/*
 * Closes the check-in dialog and shows the generic check-in failure toast; the parser posts this
 * when handling the response throws.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.R;

class ShowJoinErrorTask implements Runnable{

    final JoinOrgResponseParser parser;

    ShowJoinErrorTask(JoinOrgResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        parser.handler.dialog.dismiss();
        parser.handler.fragment.app.showToast(
                R.string.error_check_in_failed, false);
    }
}
