/*
 * A Runnable that reaches the activity through InputFocusTouchListener and passes it and its
 * inputEditText to KeyboardUtils.showKeyboard, with 0 as the last argument.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.util.KeyboardUtils;

/**
 * Opens the soft keyboard for the activity's keyboardTarget view.
 */
class ConversationShowKeyboardRunnable implements Runnable
{
	final InputFocusTouchListener listener;

	ConversationShowKeyboardRunnable(InputFocusTouchListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		KeyboardUtils.showKeyboard(listener.activity,
				listener.activity.inputEditText, 0);
	}
}
