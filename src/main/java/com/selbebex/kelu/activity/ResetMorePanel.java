/*
 * Runnable that closes the extra input area: it restores the more button's icon and hides the
 * container along with both the more and emoji panels inside it.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class ResetMorePanel implements Runnable {
    final IMConversationActivity activity;

    ResetMorePanel(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.moreButton.setImageResource(R.drawable.chat_more_btn_bg);
        activity.moreContainer.setVisibility(View.GONE);
        activity.moreLayout.setVisibility(View.GONE);
        activity.emojiLayout.setVisibility(View.GONE);
    }
}
