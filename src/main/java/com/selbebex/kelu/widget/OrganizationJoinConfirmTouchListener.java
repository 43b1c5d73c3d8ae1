/*
 * Closes the join-confirm popup when a finger lifts outside its main panel, comparing the lift
 * point with the panel's left, top, right and bottom edges.
 */
package com.selbebex.kelu.widget;

import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.R;

class OrganizationJoinConfirmTouchListener implements View.OnTouchListener {
	
	final OrganizationJoinConfirmPopup popup;

	OrganizationJoinConfirmTouchListener(OrganizationJoinConfirmPopup _popup) {
	  this.popup = _popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		View mainView = popup.contentView
				.findViewById(R.id.confirm_popupwindow_ll);

		int left = mainView.getLeft();
		int right = mainView.getRight();
		int top = mainView.getTop();
		int bottom = mainView.getBottom();

		int x = (int) event.getX();
		int y = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top || y > bottom || x < left || x > right) {
				popup.dismiss();

			}
		}
		// Every event is consumed, so the up event that follows a down keeps arriving here; points
		// on an edge count as inside.
		return true;
	}
}
