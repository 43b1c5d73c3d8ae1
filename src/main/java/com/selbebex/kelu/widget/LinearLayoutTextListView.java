/*
 * Builds one child view per adapter item when an adapter is set, inserting each at its item index;
 * the last item's view has its own child at index 1 removed before it is added.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutTextListView extends LinearLayout {
	private BaseAdapter adapter;

	public LinearLayoutTextListView(Context context) {
		super(context);
	}

	public LinearLayoutTextListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutTextListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private void fillViewsFromAdapter() {
		if (this.adapter != null) {
			int count = this.adapter.getCount();
			for (int i = 0; i < count; i++) {
				// Each view is requested with no convertView or parent; the last item's view must
				// be a LinearLayout with at least two children.
				View view = adapter.getView(i, null, null);
				if (i == count - 1) {
					((LinearLayout) view).removeViewAt(1);
				}
				addView(view, i);
			}
		}
	}

	public void setBaseAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		fillViewsFromAdapter();
	}
}
