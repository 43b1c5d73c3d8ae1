/*
 * Updates the notice reply send button on every text change, based on the full text passed to
 * onTextChanged. beforeTextChanged and afterTextChanged do nothing.
 */
package com.selbebex.kelu.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.EmojiParser;

/**
 * Switches the reply send icon between active and normal as the reply text changes; text over the
 * emoji length limit shows a toast and leaves the icon as it was.
 */
class NoticeReplyTextWatcher implements TextWatcher {
    final NoticeFragment fragment;

    NoticeReplyTextWatcher(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // For example, typing the first character sets public_send_selected, and deleting the last
        // one sets public_send_normal. While the text is over the EmojiParser limit, every further
        // change repeats the toast and the icon stays as it was.
        if (!"".equals(text)) {
            if (EmojiParser.isExceedMaxLength(text)) {
                fragment.app.showToast(R.string.input_max_length_tip, false);
            } else {
                fragment.postButton.setImageResource(R.drawable.public_send_selected);
            }
        } else {
            fragment.postButton.setImageResource(R.drawable.public_send_normal);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
