/*
 * Runnable that opens the emoji panel inside the extra input container and hides the more panel,
 * which shares that container.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class ShowInputPanelTask implements Runnable {
    final IMConversationActivity activity;

    ShowInputPanelTask(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.moreContainer.setVisibility(View.VISIBLE);
        activity.emojiLayout.setVisibility(View.VISIBLE);
        activity.moreLayout.setVisibility(View.GONE);
    }
}
