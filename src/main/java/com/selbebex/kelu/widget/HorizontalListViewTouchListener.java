/*
 * Feeds every touch on a view into the horizontal list's gesture detector and reports the touch as
 * handled exactly when the detector does.
 */
package com.selbebex.kelu.widget;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewTouchListener implements View.OnTouchListener {
	
	final HorizontalListView listView;

	HorizontalListViewTouchListener(HorizontalListView _listView) {
	  this.listView = _listView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	  return listView.gestureDetector.onTouchEvent(event);
	}
	
}
