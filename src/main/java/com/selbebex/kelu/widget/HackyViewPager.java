/*
 * A ViewPager whose touch interception catches IllegalArgumentException from the base class and
 * prints its stack trace.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 捕获 onInterceptTouchEvent 抛出的 IllegalArgumentException 的 ViewPager
 * 
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = false;
		try {
			flag = super.onInterceptTouchEvent(ev); 
		} catch (IllegalArgumentException e) { 
			e.printStackTrace();
		}
		// After a caught exception, flag stays false, so the event is not intercepted and passes
		// on to child views.
		return flag;
	}
}
