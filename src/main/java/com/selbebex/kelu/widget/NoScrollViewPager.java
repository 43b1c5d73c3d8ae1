package com.selbebex.kelu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	private boolean scan_scroll = true;

	public NoScrollViewPager(Context paramContext) {
		super(paramContext);
	}

	public NoScrollViewPager(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		boolean bool;
		// With scan_scroll false, no gesture is intercepted here, so pages still receive
		// touches.
		if (!this.scan_scroll) {
			bool = false;
		} else {
			bool = super.onInterceptTouchEvent(paramMotionEvent);
		}
		return bool;
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		boolean bool;
		// Consuming the event without calling super stops swipe paging. setCurrentItem still
		// changes pages.
		if (!this.scan_scroll) {
			bool = true;
		} else {
			bool = super.onTouchEvent(paramMotionEvent);
		}
		return bool;
	}

	@Override
	public void scrollTo(int paramInt1, int paramInt2) {
		super.scrollTo(paramInt1, paramInt2);
	}

	@Override
	public void setCurrentItem(int paramInt) {
		super.setCurrentItem(paramInt);
	}

	@Override
	public void setCurrentItem(int paramInt, boolean paramBoolean) {
		super.setCurrentItem(paramInt, paramBoolean);
	}

	public void setScanScroll(boolean paramBoolean) {
		this.scan_scroll = paramBoolean;
	}
}
