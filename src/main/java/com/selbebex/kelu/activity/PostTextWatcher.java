/*
 * Recomputes the count after every edit. Example: "  hello  " trims to 5 characters and shows 495.
 * Text longer than 500 characters shows a negative number.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the thread counter showing how many of the 500 characters are left, counted on the
 * trimmed text.
 */
class PostTextWatcher implements TextWatcher {

	final OrganizationHallPostActivity activity;

	PostTextWatcher(OrganizationHallPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString().trim();
		activity.countView.setText((500 - content.length()) + "");
	}
}
