/*
 * A touch on the notice screen closes the emoji panel if it is showing: it clears the reply target
 * and current thread, resets the input and hides the keyboard.
 */
package com.selbebex.kelu.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.util.KeyboardUtils;

class OrganizationNoticeTouchListener implements View.OnTouchListener {

    final OrganizationNoticeActivity activity;

    OrganizationNoticeTouchListener(OrganizationNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.emojiView.getVisibility() == View.VISIBLE) {
            activity.replyTo = null;
            activity.currentThread = null;
            activity.resetInput();
            KeyboardUtils.hideKeyboard(activity, activity.inputEdit, 0);
        }
        // Returning false lets the touched view still handle the event.
        return false;
    }
}
