/*
 * Shows the soft keyboard for the reply screen's emoji input layout. It reaches the activity
 * through the ReplyTouchListener that created it.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.util.KeyboardUtils;

/**
 * Opens the soft keyboard for the emoji input layout, with flags 0.
 */
class HallThreadShowKeyboardRunnable implements Runnable {
	final ReplyTouchListener parent;

	HallThreadShowKeyboardRunnable(ReplyTouchListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		KeyboardUtils.showKeyboard(parent.activity, parent.activity.emojiInputLayout, 0x00);
	}
}
