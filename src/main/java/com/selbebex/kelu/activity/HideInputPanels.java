/*
 * Runnable that returns the input bar to its plain state by resetting the emoji, more and voice
 * button icons and hiding the record button and both panels.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class HideInputPanels implements Runnable {
    final IMConversationActivity activity;

    HideInputPanels(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while the voice record button is visible, so the voice-record layout set up
        // by ShowKeyboardMode is left untouched.
        if (activity.voiceRecordButton.getVisibility() != View.VISIBLE) {
            activity.emojiButton.setImageResource(R.drawable.common_emoji_btn_bg);
            activity.moreButton.setImageResource(R.drawable.chat_more_btn_bg);
            activity.voiceButton.setImageResource(R.drawable.chat_voice_btn_bg);
            activity.voiceRecordButton.setVisibility(View.GONE);
            activity.emojiLayout.setVisibility(View.GONE);
            activity.moreLayout.setVisibility(View.GONE);
        }
    }
}
