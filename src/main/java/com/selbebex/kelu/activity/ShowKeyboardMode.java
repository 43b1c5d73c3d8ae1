/*
 * Runnable that switches the input bar to voice recording: it hides the text field, the emoji and
 * more controls and their panels, shows the record button and gives the voice button the keyboard
 * icon; ShowVoiceInputMode undoes each change.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class ShowKeyboardMode implements Runnable {
    final IMConversationActivity activity;

    ShowKeyboardMode(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emojiInputLayout.setVisibility(View.GONE);
        activity.voiceButton.setImageResource(R.drawable.chat_keyboard_btn_bg);
        activity.moreButton.setVisibility(View.GONE);
        activity.emojiButton.setVisibility(View.GONE);
        activity.inputEditText.setVisibility(View.GONE);
        activity.moreContainer.setVisibility(View.GONE);
        activity.emojiLayout.setVisibility(View.GONE);
        activity.moreLayout.setVisibility(View.GONE);
        activity.voiceRecordButton.setVisibility(View.VISIBLE);
    }
}
