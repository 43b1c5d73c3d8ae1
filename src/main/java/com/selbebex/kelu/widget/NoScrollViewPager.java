/*
 * A ViewPager whose swipe paging can be switched off with setScanScroll; setCurrentItem still
 * pages either way, as its overrides only delegate.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	/**
	 * True by default, so the pager swipes like a plain ViewPager until setScanScroll(false).
	 */
	private boolean scan_scroll = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result;
		// With scan_scroll false, no gesture is intercepted here, so pages still receive
		// touches.
		if (!this.scan_scroll) {
			result = false;
		} else {
			result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result;
		// When off, each touch reaching the pager is reported as handled without paging, so it
		// does not go on to the parent.
		if (!this.scan_scroll) {
			result = true;
		} else {
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scan_scroll = scanScroll;
	}
}
