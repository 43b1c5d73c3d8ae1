/*
 * Touch handler on the footprint replace popup's content view. It closes the popup when a finger
 * lifts outside the option panel.
 */
package com.selbebex.kelu.widget;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;

class FootprintReplaceOutsideTouchListener implements View.OnTouchListener {

    final FootprintReplacePopupWindow popupWindow;

    FootprintReplaceOutsideTouchListener(FootprintReplacePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // getLeft and the related getters give the panel's edges relative to its parent, while
        // getX and getY are relative to the content view this listener is attached to.
        View ll=this.popupWindow.contentView.findViewById(R.id.popupwindow_footprint_replace_ll);
        int left = ll.getLeft();
        int right = ll.getRight();
        int top = ll.getTop();
        int bottom = ll.getBottom();
        int x = (int) event.getX();
        int y = (int) event.getY();


        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top || y > bottom || x < left || x > right) {
                this.popupWindow.dismiss();
            }
        }
        return true;
    }


}
