/*
 * Part of the small working replacement for Android-PullToRefresh (see PullToRefreshBase). Like the
 * app's patched fork, it also has addFooterView/removeFooterView, which go to the wrapped ListView. As in
 * the library, the wrapped ListView's first row (position 0) is a header that holds no item and takes no
 * click, so the app's rows start at position 1 (its listeners map position - 1 onto their items).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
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
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}

	public void addFooterView(View view) {
		mRefreshableView.addFooterView(view);
	}

	public boolean removeFooterView(View view) {
		return mRefreshableView.removeFooterView(view);
	}
}
