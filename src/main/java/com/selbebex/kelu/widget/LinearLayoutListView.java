/*
 * Mirrors an adapter as plain vertical children. setAdapter moves the data observer from the old
 * adapter to the new one and then rebuilds, and refreshChildViews rebuilds every row from scratch
 * rather than updating rows in place.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A vertical list without scrolling or recycling, for short lists inside a scrolling page: one
 * child per adapter item, rebuilt whenever the adapter's data changes.
 */
public class LinearLayoutListView extends LinearLayout {

	private Adapter adapter;
	private DataSetObserver dataObserver;

	public LinearLayoutListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(Adapter adapter) {
		// Unregistering from the old adapter first means its later data changes no longer reach
		// this view.
		if (this.adapter != null && dataObserver != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			dataObserver = new LinearLayoutListViewDataObserver(this);
			adapter.registerDataSetObserver(dataObserver);
		}
		refreshChildViews();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * Drops every child and adds a fresh view for each adapter item, in order.
	 */
	void refreshChildViews() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so each rebuild creates every item view anew; the cost
			// grows with the item count, which suits short lists.
			addView(adapter.getView(i, null, this));
		}
	}
}
