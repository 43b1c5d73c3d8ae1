/*
 * Hides the emoji panel whenever the watched view is touched. Returning false leaves the event
 * unconsumed, so the view still gets its normal touch handling.
 */
package com.selbebex.kelu.activity;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final OrganizationHallPostReplyActivity activity;
    HideKeyboardTouchListener(OrganizationHallPostReplyActivity act){
        activity = act;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideEmojiPanel();
        return false;
    }

}
