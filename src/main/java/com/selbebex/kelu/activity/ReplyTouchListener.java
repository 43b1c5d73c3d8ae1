/*
 * On touch-down it focuses the reply input, restores the emoji button image, and posts a
 * HallThreadShowKeyboardRunnable to run 100 ms later. It then hides the emoji panel. Returning
 * false leaves the event to the view's own handling.
 */
package com.selbebex.kelu.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;

class ReplyTouchListener implements View.OnTouchListener {

	final OrganizationHallPostReplyActivity activity;

	ReplyTouchListener(OrganizationHallPostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.focusInput();
			activity.emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
			activity.handler.postDelayed(new HallThreadShowKeyboardRunnable(this), 100);
			activity.emojiPanelLayout.setVisibility(View.GONE);
		}
		return false;
	}

}
