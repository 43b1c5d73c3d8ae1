package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.EmojiParser;

/**
 * Shows the send button as active while the reply holds text within the length limit; text over
 * the limit shows a toast and leaves the button as it was.
 */
class ReplyTextWatcher implements TextWatcher {

	final FootprintDetail1Activity activity;

	ReplyTextWatcher(FootprintDetail1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = activity.inputEditText.getText().toString();
		if (!"".equals(text) && activity.emojiInputLayout != null) {
			if (EmojiParser.isExceedMaxLength(text)) {
				activity.app.showToast(R.string.input_max_length_tip, false);
			} else {
				activity.postButton.setImageResource(R.drawable.public_send_selected);
			}
		} else {
			activity.postButton.setImageResource(R.drawable.public_send_normal);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
