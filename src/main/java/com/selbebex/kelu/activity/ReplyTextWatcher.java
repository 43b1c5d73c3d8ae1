package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.MainApplication;

/**
 * Shows the send button as active while the reply holds text within the length limit; text over
 * the limit shows a toast and leaves the button as it was. Used by the footprint detail screen and
 * the organization thread screen.
 */
class ReplyTextWatcher implements TextWatcher {

	final EditText inputEditText;
	final View emojiInputLayout;
	final MainApplication app;
	final ImageView postButton;

	ReplyTextWatcher(FootprintDetail1Activity activity) {
		this.inputEditText = activity.inputEditText;
		this.emojiInputLayout = activity.emojiInputLayout;
		this.app = activity.app;
		this.postButton = activity.postButton;
	}

	ReplyTextWatcher(OrganizationHallPostReplyActivity activity) {
		this.inputEditText = activity.inputEditText;
		this.emojiInputLayout = activity.emojiInputLayout;
		this.app = activity.app;
		this.postButton = activity.postButton;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = inputEditText.getText().toString();
		if (!"".equals(text) && emojiInputLayout != null) {
			if (EmojiParser.isExceedMaxLength(text)) {
				app.showToast(R.string.input_max_length_tip, false);
			} else {
				postButton.setImageResource(R.drawable.public_send_selected);
			}
		} else {
			postButton.setImageResource(R.drawable.public_send_normal);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
