/*
 * Closes the homepage action bar menu popup when a finger lifts outside the menu panel; touches
 * inside leave it open.
 */
package com.selbebex.kelu.widget;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;

class HomepageActionbarMenuOutsideTouchListener implements View.OnTouchListener{
	final HomepageActionbarMenuPopupWindow popupWindow;
	HomepageActionbarMenuOutsideTouchListener(HomepageActionbarMenuPopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View ll=this.popupWindow.contentView.findViewById(R.id.homepage_actionbar_menu_ll);
		int left = ll.getLeft();
		int right = ll.getRight();
		int top = ll.getTop();
		int bottom = ll.getBottom();
		int x = (int)event.getX();
		int y = (int)event.getY();
		// Dismissal waits for ACTION_UP. Returning true for every event keeps the gesture flowing
		// here after ACTION_DOWN.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top || y > bottom || x < left || x > right) {
				this.popupWindow.dismiss();
			}
		}
		return true;
	}
}
