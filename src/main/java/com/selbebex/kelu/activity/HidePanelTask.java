/*
 * Runnable that closes the emoji panel: it resets the emoji button to its normal image and sets
 * the panel GONE, so it takes no layout space.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class HidePanelTask implements Runnable {
    final OrganizationHallPostReplyActivity activity;
    HidePanelTask(OrganizationHallPostReplyActivity act){
        activity = act;
    }
    @Override
    public void run() {
        activity.emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
        activity.emojiPanelLayout.setVisibility(View.GONE);

    }

}
