/*
 * Touch handler on the block/report popup's full-screen content view. It dismisses the popup when
 * a finger lifts outside the menu panel.
 */
package com.selbebex.kelu.widget;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;

class BlockReportOutsideTouchListener implements View.OnTouchListener{

	final BlockReportPopupWindow popupWindow;
	
	BlockReportOutsideTouchListener(BlockReportPopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		View ll=this.popupWindow.contentView.findViewById(R.id.block_report_popupwindow_ll);
		int left = ll.getLeft();
		int right = ll.getRight();
		int top = ll.getTop();
		int bottom = ll.getBottom();
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		// Edges count as inside. With a panel from x 40 to x 680, a lift at x 20 dismisses the
		// popup, while a lift at x 680 keeps it open.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top || y > bottom || x < left || x > right) {
				this.popupWindow.dismiss();
			}
		}
		// Returning true claims the gesture from ACTION_DOWN onward, which is what lets the later
		// ACTION_UP reach this method.
		return true;
	}
	

}
