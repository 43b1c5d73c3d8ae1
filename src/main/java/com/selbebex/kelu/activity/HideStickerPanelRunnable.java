/*
 * Puts back the default more-button drawable and sets moreContainer, moreLayout and emojiLayout to
 * GONE; it has the same steps as the other panel-hiding runnables.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class HideStickerPanelRunnable implements Runnable {
	final IMConversationActivity activity;

	HideStickerPanelRunnable(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.moreButton.setImageResource(R.drawable.chat_more_btn_bg);
		activity.moreContainer.setVisibility(View.GONE);
		activity.moreLayout.setVisibility(View.GONE);
		activity.emojiLayout.setVisibility(View.GONE);
	}
}
