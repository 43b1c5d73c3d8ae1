/*
 * Text listener for the announcement editor that rewrites the activity's countView after every
 * edit; only afterTextChanged does any work.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the announcement counter showing how many of the 100 characters are left, counted on the
 * trimmed text as initViews does.
 */
class NoticeTextWatcher implements TextWatcher {

	final OrganizationHallNoticeEditActivity activity;

	NoticeTextWatcher(OrganizationHallNoticeEditActivity activity) {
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
		// Spaces at either end are not counted: "  hello " trims to five characters and shows 95.
		activity.countView.setText((100 - content.length()) + "");
	}
}
