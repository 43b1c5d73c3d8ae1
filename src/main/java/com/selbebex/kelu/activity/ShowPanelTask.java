/*
 * Runnable that makes the activity's emoji panel visible; unlike HidePanelTask, it leaves the
 * button image unchanged.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class ShowPanelTask implements Runnable{
    final OrganizationHallPostReplyActivity activity;
    ShowPanelTask(OrganizationHallPostReplyActivity act){
        activity = act;
    }
    @Override
    public void run() {
        activity.emojiPanelLayout.setVisibility(View.VISIBLE);
    }

}
