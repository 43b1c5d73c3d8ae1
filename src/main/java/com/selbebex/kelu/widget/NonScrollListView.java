/*
 * A ListView measured with an AT_MOST height of 536870911, which is Integer.MAX_VALUE >> 2, the
 * largest size a MeasureSpec holds; the list therefore measures to the height of all its rows
 * rather than a scrolling window.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NonScrollListView extends ListView {
	public NonScrollListView(Context context) {
		super(context);
	}

	public NonScrollListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(
				widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(536870911,
						View.MeasureSpec.AT_MOST));
	}
}
