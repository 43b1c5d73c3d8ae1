/*
 * On touch-down on the chat input, gives the EditText focus, resets the more and emoji button
 * icons and hides all extra panels. It then schedules tasks to show the keyboard and scroll the
 * message list to its end.
 */
package com.selbebex.kelu.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;

class InputFocusTouchListener implements View.OnTouchListener {
	final IMConversationActivity activity;

	InputFocusTouchListener(IMConversationActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.inputEditText.setFocusable(true);
			activity.inputEditText.setFocusableInTouchMode(true);
			activity.inputEditText.requestFocus();
			activity.inputEditText.requestFocusFromTouch();
			activity.moreButton.setImageResource(R.drawable.chat_more_btn_bg);
			activity.emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
			// Both tasks are delayed 200 ms on activity.handler, so they run after this touch is
			// handled and the panels are hidden.
			activity.handler.postDelayed(new ConversationShowKeyboardRunnable(this), 200L);
			
			activity.emojiLayout.setVisibility(View.GONE);
			activity.moreLayout.setVisibility(View.GONE);
			activity.moreContainer.setVisibility(View.GONE);
			activity.handler.postDelayed(new ScrollListAfterFocusRunnable(this),
					200L);
		}
		// Returning false leaves the touch unconsumed, so the EditText still processes it.
		return false;
	}
}
