/*
 * Part of the small working replacement for Android-PullToRefresh (see PullToRefreshBase). Child views
 * declared inside it in a layout go into the wrapped ScrollView, as in the original.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView sv = new ScrollView(context, attrs);
		sv.setId(android.R.id.list);
		return sv;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The index is dropped here, unlike the library, which passes it on; a ScrollView takes
		// one child anyway.
		mRefreshableView.addView(child, params);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}
}
