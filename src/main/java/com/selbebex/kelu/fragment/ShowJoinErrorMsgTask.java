/*
 * Closes the check-in dialog and shows the server's error message as a toast. When that message is
 * null or empty, it falls back to the generic check-in failure string.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.R;

class ShowJoinErrorMsgTask implements Runnable{

    final JoinOrgResponseParser parser;
    final String errorMsg;

    ShowJoinErrorMsgTask(JoinOrgResponseParser parser,
                         String errorMsg) {
        this.parser = parser;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        parser.handler.dialog.dismiss();
        if (errorMsg != null && !errorMsg.equals("")) {
            parser.handler.fragment.app.showToast(errorMsg, false);
        } else {
            parser.handler.fragment.app.showToast(
                    R.string.error_check_in_failed, false);
        }
    }
}
