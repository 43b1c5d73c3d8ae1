/*
 * Sets the check-in dialog's message to newbie_guide_loading_text3 and shows its OK icon without
 * dismissing it; OpenOrgDetailTask closes the dialog 300 ms later.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.R;

class ShowJoinSuccessTask implements Runnable{

    final JoinOrgResponseParser parser;

    ShowJoinSuccessTask(JoinOrgResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        parser.handler.dialog.setMessage(R.string.newbie_guide_loading_text3);
        parser.handler.dialog.setOKIconShow();
    }
}
