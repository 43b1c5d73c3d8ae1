/*
 * Forwards ScrollView's scroll changes to one listener as the new vertical offset.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position to a listener on every scroll change.
 */
public class CustomScrollView extends ScrollView {

	public interface ScrollListener {
		void onScroll(int y);
	}

	/**
	 * Only one listener is held; setting another replaces it, and null stops the reports.
	 */
	private ScrollListener scrollListener;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// t is the new top offset in pixels. It is reported for user scrolls and for scrollTo
			// or smoothScrollTo calls alike.
			scrollListener.onScroll(t);
		}
	}
}
