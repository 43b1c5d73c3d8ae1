/*
 * Part of the small working replacement for Android-PullToRefresh (see PullToRefreshBase). Like the
 * app's patched fork, it also has addFooterView/removeFooterView, which go to the wrapped ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	public void addFooterView(View view) {
		mRefreshableView.addFooterView(view);
	}

	public boolean removeFooterView(View view) {
		return mRefreshableView.removeFooterView(view);
	}
}
