/*
 * Hides the emoji keyboard on every touch, and returns false so the view still handles the touch
 * itself.
 */
package com.selbebex.kelu.activity;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener {
	final IMConversationActivity activity;

	DismissPopupTouchListener(IMConversationActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		activity.hideEmojiKeyboard();
		return false;
	}
}
