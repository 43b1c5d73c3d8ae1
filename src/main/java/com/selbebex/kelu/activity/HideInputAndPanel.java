/*
 * Runnable that toggles the soft keyboard and then hides the emoji panel of the owning
 * conversation screen.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideInputAndPanel implements Runnable {
    final IMConversationActivity activity;

    HideInputAndPanel(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // toggle soft input.
        InputMethodManager manager =
                (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so it hides the keyboard only if it is showing;
        // run while the keyboard is hidden it shows it instead.
        manager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        // hide emoji panel.
        activity.emojiLayout.setVisibility(View.GONE);
    }
}
