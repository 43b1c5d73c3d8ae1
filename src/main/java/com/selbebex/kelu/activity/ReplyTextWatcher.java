/*
 * Only the ImageView is kept, taken from whichever activity was passed in. The watcher therefore
 * holds no reference to either activity.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.selbebex.kelu.R;

/**
 * Shows the reply input's post button as active while the input holds more than blanks, and as
 * disabled otherwise. Used by the thread reply screen and the footprint detail screen.
 */
class ReplyTextWatcher implements TextWatcher {

	/**
	 * Read at construction, so the activity's postButton must already be set when the watcher is
	 * built.
	 */
	final ImageView postButton;

	ReplyTextWatcher(OrganizationHallPostReplyActivity activity) {
		this.postButton = activity.postButton;
	}

	ReplyTextWatcher(FootprintDetail1Activity activity) {
		this.postButton = activity.postButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Newlines are removed before trimming. For example, "\n \n" becomes " " and then "", so
		// the disabled image is used.
		if (!TextUtils.isEmpty(s) && s.toString().replaceAll("\\n", "").trim().length() > 0) {
			postButton.setImageResource(R.drawable.message_send_btn_bg);
		} else {
			postButton.setImageResource(R.drawable.message_send_btn_disable);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
