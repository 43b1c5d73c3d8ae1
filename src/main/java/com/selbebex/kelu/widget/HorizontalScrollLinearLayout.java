/*
 * Lays out one view per adapter item in a horizontal row. The row is built once, when the adapter
 * is set, and no data observer is registered, so callers must call setBaseAdapter again to show
 * changed data.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A horizontal row of the adapter's views, one per item, meant to sit inside a
 * HorizontalScrollView.
 */
public class HorizontalScrollLinearLayout extends LinearLayout {

	private BaseAdapter adapter;

	public HorizontalScrollLinearLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public HorizontalScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setBaseAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// Old views are cleared first, so passing null leaves the row empty; getView gets a null
		// convertView, so every item view is new.
		removeAllViews();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				addView(adapter.getView(i, null, this));
			}
		}
	}
}
