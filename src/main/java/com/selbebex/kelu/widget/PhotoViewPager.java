/*
 * A ViewPager whose touch handling swallows IllegalArgumentException from the base class: the
 * stack trace is printed and the event is reported as neither intercepted nor handled.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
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
		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = false;
		try {
			flag = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
