/*
 * Runnable that returns the input bar from voice recording to text input: it shows the text field
 * with the emoji and more buttons, resets all three button icons, hides the record button and
 * every panel, and focuses the field.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class ShowVoiceInputMode implements Runnable {
    final IMConversationActivity activity;

    ShowVoiceInputMode(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emojiInputLayout.setVisibility(View.VISIBLE);
        activity.voiceButton.setImageResource(R.drawable.chat_voice_btn_bg);
        activity.moreButton.setImageResource(R.drawable.chat_more_btn_bg);
        activity.moreButton.setVisibility(View.VISIBLE);
        activity.emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
        activity.emojiButton.setVisibility(View.VISIBLE);
        activity.inputEditText.setVisibility(View.VISIBLE);
        activity.moreContainer.setVisibility(View.GONE);
        activity.moreLayout.setVisibility(View.GONE);
        activity.emojiLayout.setVisibility(View.GONE);
        activity.voiceRecordButton.setVisibility(View.GONE);
        // The field is made focusable, including in touch mode, before focus is requested, since
        // requestFocus has no effect on a view that cannot take focus.
        activity.inputEditText.setFocusable(true);
        activity.inputEditText.setFocusableInTouchMode(true);
        activity.inputEditText.requestFocus();
        activity.inputEditText.requestFocusFromTouch();
    }
}
