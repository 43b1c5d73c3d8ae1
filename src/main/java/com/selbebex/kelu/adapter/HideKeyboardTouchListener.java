/*
 * Hides the soft keyboard when a touch starts on a conversation view, through the adapter's
 * touchListViewListener.
 */
package com.selbebex.kelu.adapter;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final ConversationAdapter owner;

    HideKeyboardTouchListener(ConversationAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.touchListViewListener.hideKeyBoard();
        }
        // Returning false leaves the event unconsumed, so the view still handles its own clicks
        // and scrolls.
        return false;
    }
}
