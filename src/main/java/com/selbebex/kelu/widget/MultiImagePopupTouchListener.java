/*
 * Closes the image-source popup when a finger lifts outside its bottom panel, first telling the
 * popup's dismiss listener if one is set.
 */
package com.selbebex.kelu.widget;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;

class MultiImagePopupTouchListener implements View.OnTouchListener {
	
	final MultiImagePopupWindow popup;

	MultiImagePopupTouchListener(MultiImagePopupWindow _popup) {
	  this.popup = _popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		View bottomView = popup.contentView
				.findViewById(R.id.popupwindow_image_lin_bottom);

		int left = bottomView.getLeft();
		int right = bottomView.getRight();
		int top = bottomView.getTop();
		int bottom = bottomView.getBottom();

		int x = (int) event.getX();
		int y = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Edges count as inside: with the panel's top at 800, a lift at y = 800 keeps the
			// popup open, while y = 799 closes it.
			if (y < top || y > bottom || x < left || x > right) {
				
				if(popup.dismissListener != null){
					popup.dismissListener.onDismiss();
				}
				
				popup.dismiss();
			}
		}
		// Consuming every event, the down included, is what keeps the matching up event coming to
		// this listener.
		return true;
	}
}
