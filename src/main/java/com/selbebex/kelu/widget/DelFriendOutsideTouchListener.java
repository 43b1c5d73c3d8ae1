/*
 * Dismisses the delete-friend popup when a touch ends outside its menu panel, comparing the lift
 * point with the panel's left, right, top and bottom.
 */
package com.selbebex.kelu.widget;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;

class DelFriendOutsideTouchListener implements View.OnTouchListener{

	final DelFriendPopupWindow popupWindow;
	
	DelFriendOutsideTouchListener(DelFriendPopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		View ll=this.popupWindow.contentView.findViewById(R.id.delfriend_report_popupwindow_ll);
		int left = ll.getLeft();
		int right = ll.getRight();
		int top = ll.getTop();
		int bottom = ll.getBottom();
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		// Only the lift is tested, so a press outside followed by a release inside keeps the popup
		// open.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top || y > bottom || x < left || x > right) {
				this.popupWindow.dismiss();
			}
		}
		return true;
	}
	

}
