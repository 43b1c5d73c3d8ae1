/*
 * Replaces the check-in dialog's text with newbie_guide_loading_text2 and keeps the dialog open.
 * The fragment is stored but only the dialog is touched.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.NewUserCheckInDialog;

class ShowLoadingMessageTask implements Runnable{

    final ZoneFootprintBrowseFragment fragment;
    final NewUserCheckInDialog dialog;

    ShowLoadingMessageTask(ZoneFootprintBrowseFragment fragment,
                           NewUserCheckInDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setMessage(R.string.newbie_guide_loading_text2);
    }
}
