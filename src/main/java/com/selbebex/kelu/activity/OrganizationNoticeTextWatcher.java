/*
 * Checks the text on every change in onTextChanged. It only swaps the button's image and does not
 * change whether the button can be clicked.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.selbebex.kelu.R;

/**
 * Shows the notice reply's post button as active while the input holds more than blanks, and as
 * disabled otherwise.
 */
class OrganizationNoticeTextWatcher implements TextWatcher {

	final OrganizationNoticeActivity activity;

	OrganizationNoticeTextWatcher(OrganizationNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Newlines are removed and the rest trimmed, so input made only of line breaks and spaces
		// counts as empty. For example, "\n \n" becomes " " and then "", which picks the disabled
		// image.
		if (!TextUtils.isEmpty(s) && s.toString().replaceAll("\\n", "").trim().length() > 0) {
			activity.postButton.setImageResource(R.drawable.message_send_btn_bg);
		} else {
			activity.postButton.setImageResource(R.drawable.message_send_btn_disable);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
