/*
 * Keeps the zone name within the activity's maxLength, as counted by countChars, by trimming
 * characters just before the cursor after each edit and then refreshing the count display.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NameLengthWatcher implements TextWatcher
{
	final ZoneNamedInputActivity activity;
	
	NameLengthWatcher(final ZoneNamedInputActivity activity)
	{
		this.activity = activity;
	}
	
	private int selectionStart;
	private int selectionEnd;

	@Override
	public void afterTextChanged(Editable arg0)
	{
		selectionStart = activity.nameEditText.getSelectionStart();
		selectionEnd = activity.nameEditText.getSelectionEnd();
		// The watcher is detached while the text is rewritten so that setText does not re-enter
		// afterTextChanged, and it is attached again afterwards.
		activity.nameEditText.removeTextChangedListener(activity.nameWatcher);
		while (activity.countChars(arg0.toString()) > activity.maxLength)
		{
			// With a collapsed cursor at 10, the first pass deletes the character at 9 and the
			// next the one at 8, until the count fits.
			arg0.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		activity.nameEditText.setText(arg0);
		activity.nameEditText.setSelection(selectionStart);
		activity.nameEditText.addTextChangedListener(activity.nameWatcher);
		activity.updateCountText();
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{
		
	}
}
