/*
 * Switches the input bar between the send button and the voice button as the text field's content
 * changes; only onTextChanged has a body.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.selbebex.kelu.R;

class SendButtonTextWatcher implements TextWatcher {
    final IMConversationActivity activity;
    /**
     * Whether the voice button may be offered when the field is empty; even when true it is not
     * offered for peerUid 1.
     */
    final boolean voiceEnabled;

    SendButtonTextWatcher(IMConversationActivity activity, boolean voiceEnabled) {
        this.activity = activity;
        this.voiceEnabled = voiceEnabled;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text holding only newlines and spaces, e.g. "\n  ", trims to length 0 and changes
        // nothing, so the buttons stay as they were; "hi" hides the voice button and shows the
        // active send icon.
        if (!TextUtils.isEmpty(s)) {
            if (s.toString().replaceAll("\\n", "").trim().length() > 0) {
                activity.voiceButton.setVisibility(View.GONE);
                activity.postButton.setImageResource(R.drawable.message_send_btn_bg);
                activity.postButton.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty field shows either the voice button or the disabled send icon, never both.
            if (voiceEnabled && activity.peerUid != 1) {
                activity.voiceButton.setVisibility(View.VISIBLE);
                activity.postButton.setImageResource(R.drawable.message_send_btn_disable);
                activity.postButton.setVisibility(View.GONE);
            } else {
                activity.voiceButton.setVisibility(View.GONE);
                activity.postButton.setImageResource(R.drawable.message_send_btn_disable);
                activity.postButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
