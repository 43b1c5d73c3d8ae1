/*
 * Resets the more button image and hides the more container, the more layout and the emoji layout,
 * returning the input bar to its plain state.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class HideMorePanelRunnable implements Runnable {
	final IMConversationActivity activity;

	HideMorePanelRunnable(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.moreButton.setImageResource(R.drawable.chat_more_btn_bg);
		activity.moreContainer.setVisibility(View.GONE);
		activity.moreLayout.setVisibility(View.GONE);
		activity.emojiLayout.setVisibility(View.GONE);
	}
}
