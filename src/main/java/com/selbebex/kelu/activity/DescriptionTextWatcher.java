/*
 * Caps the description field at the activity's maxLength, as measured by its countCharacters, by
 * trimming characters just before the cursor after each edit, then restoring the cursor and
 * refreshing the counter.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DescriptionTextWatcher implements TextWatcher {

	final ZoneNamedDescriptionInputActivity activity;

	DescriptionTextWatcher(ZoneNamedDescriptionInputActivity activity) {
		this.activity = activity;
	}

	private int selStart = 0;
	private int selEnd = 0;

	@Override
	public void afterTextChanged(Editable s) {
		selStart = activity.descriptionEdit.getSelectionStart();
		selEnd = activity.descriptionEdit.getSelectionEnd();
		// The watcher is detached while it edits and calls setText, otherwise those changes would
		// re-enter afterTextChanged.
		activity.descriptionEdit.removeTextChangedListener(activity.textWatcher);
		// Each pass deletes from one before selStart up to selEnd, then moves both back one, so
		// text left of the cursor is removed one character at a time until the count fits.
		while(activity.countCharacters(s.toString()) > activity.maxLength) {
			s.delete(selStart - 1, selEnd);
			--selStart;
			--selEnd;
		}
		activity.descriptionEdit.setText(s);
		activity.descriptionEdit.setSelection(selStart);
		activity.descriptionEdit.addTextChangedListener(activity.textWatcher);
		activity.updateCountText();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
