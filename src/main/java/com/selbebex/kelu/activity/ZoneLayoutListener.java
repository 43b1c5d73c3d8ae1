/*
 * On every global layout pass, feeds the scroll view's current offset to the activity's onScroll,
 * so scroll-based state follows layout changes even without a scroll.
 */
package com.selbebex.kelu.activity;

import android.view.ViewTreeObserver;

class ZoneLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ZoneInfoActivity activity;

	ZoneLayoutListener(ZoneInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.onScroll(activity.scrollView.getScrollY());
	}
}
