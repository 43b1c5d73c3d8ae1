/*
 * Click handler built on DebounceClickListener's onNoDoubleClick: it hides the soft keyboard
 * attached to the post text field, then submits the post.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selbebex.kelu.click.DebounceClickListener;

class HideKeyboardClickListener extends DebounceClickListener {
    final FootprintImagePostActivity activity;

    HideKeyboardClickListener(FootprintImagePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity
                .getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, the keyboard stays open if the user opened it explicitly.
        imm.hideSoftInputFromWindow(activity.postEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Runs after the hide request, so the submit starts once the keyboard has been asked to
        // close.
        activity.submitPost();
    }
}
