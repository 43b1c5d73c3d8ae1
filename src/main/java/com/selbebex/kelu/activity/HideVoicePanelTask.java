/*
 * Runnable that hides only the more layout, leaving its container, the emoji panel and all button
 * icons as they are.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class HideVoicePanelTask implements Runnable {
    final IMConversationActivity activity;

    HideVoicePanelTask(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.moreLayout.setVisibility(View.GONE);
    }
}
