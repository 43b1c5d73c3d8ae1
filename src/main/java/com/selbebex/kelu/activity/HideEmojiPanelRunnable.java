/*
 * Collapses the chat input extras: it resets the more button to its default drawable and hides
 * moreContainer, moreLayout and emojiLayout.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class HideEmojiPanelRunnable implements Runnable {
	final IMConversationActivity activity;

	HideEmojiPanelRunnable(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.moreButton.setImageResource(R.drawable.chat_more_btn_bg);
		activity.moreContainer.setVisibility(View.GONE);
		activity.moreLayout.setVisibility(View.GONE);
		activity.emojiLayout.setVisibility(View.GONE);
	}
}
