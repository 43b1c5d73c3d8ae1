/*
 * Runnable that opens the more panel inside its container and then hides the soft keyboard for the
 * input field.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.util.KeyboardUtils;

class HideKeyboardTask implements Runnable {

    final IMConversationActivity activity;

    HideKeyboardTask(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // expand the extend panel.
        activity.moreContainer.setVisibility(View.VISIBLE);
        // The panel shows only when both the container and this layout are visible; the keyboard
        // is hidden only after both are shown.
        activity.moreLayout.setVisibility(View.VISIBLE);
        // hide soft input.
        KeyboardUtils.hideKeyboard(activity, activity.inputEditText, 0);
    }
}
