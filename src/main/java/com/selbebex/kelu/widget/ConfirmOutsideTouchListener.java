/*
 * Dismisses the confirm popup when a finger lifts outside its dialog panel, measured against the
 * panel's bounds within its parent.
 */
package com.selbebex.kelu.widget;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;

class ConfirmOutsideTouchListener implements View.OnTouchListener{

	final ConfirmPopupWindow popupWindow;
	
	ConfirmOutsideTouchListener(ConfirmPopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		View ll=this.popupWindow.contentView.findViewById(R.id.confirm_popupwindow_ll);
		int left = ll.getLeft();
		int right = ll.getRight();
		int top = ll.getTop();
		int bottom = ll.getBottom();
		// Coordinates are truncated to whole pixels before the bounds test, and edges count as
		// inside.
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top || y > bottom || x < left || x > right) {
				this.popupWindow.dismiss();
			}
		}
		return true;
	}
	

}
