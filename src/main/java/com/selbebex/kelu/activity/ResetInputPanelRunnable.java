/*
 * Hides the emoji and more panels along with their container, and resets the more button to
 * chat_more_btn_bg.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class ResetInputPanelRunnable implements Runnable {
	final IMConversationActivity activity;

	ResetInputPanelRunnable(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.moreButton.setImageResource(R.drawable.chat_more_btn_bg);
		activity.moreContainer.setVisibility(View.GONE);
		activity.moreLayout.setVisibility(View.GONE);
		activity.emojiLayout.setVisibility(View.GONE);
	}
}
