/*
 * Caps the note editor's text at activity.maxLength, measured by activity.countLength, then
 * refreshes the remaining-length display.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NoteLengthWatcher implements TextWatcher {

	private int selectionStart;
	private int selectionEnd;

	NoteLengthWatcher(ReplaceNoteEditActivity activity) {
		this.activity = activity;
	}

	final ReplaceNoteEditActivity activity;

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = activity.contentEdit.getSelectionStart();
		selectionEnd = activity.contentEdit.getSelectionEnd();

		// The activity's textWatcher is removed so the deletions and setText below do not re-enter
		// afterTextChanged; it is added back once trimming is done.
		activity.contentEdit.removeTextChangedListener(activity.textWatcher);

		// Each pass deletes the character just before the caret and moves the caret back one,
		// until the measured length fits. After an over-limit paste, the newest characters are
		// removed first.
		while (activity.countLength(s.toString()) > activity.maxLength) {
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}

		activity.contentEdit.setText(s);
		activity.contentEdit.setSelection(selectionStart);
		activity.contentEdit.addTextChangedListener(activity.textWatcher);

		activity.updateLimitText();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
