/*
 * On every global layout pass, it passes parentScrollView's current vertical offset to
 * ZoneInfoFragment.onScroll, so onScroll also runs after layout changes.
 */
package com.selbebex.kelu.fragment;

import android.view.ViewTreeObserver;

class ZoneInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ZoneInfoFragment fragment;

    ZoneInfoLayoutListener(ZoneInfoFragment zoneinfofragment){
        super();
        fragment = zoneinfofragment;
    }

	@Override
	public void onGlobalLayout() {
		fragment.onScroll(fragment.parentScrollView.getScrollY());
	}

}
