package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NonScrollListView extends ListView {
	public NonScrollListView(Context paramContext) {
		super(paramContext);
	}

	public NonScrollListView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public NonScrollListView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		// Same largest AT_MOST size as the grid, so every list row is measured and the list
		// reports its full content height.
		super.onMeasure(
				paramInt1,
				View.MeasureSpec.makeMeasureSpec(536870911,
						View.MeasureSpec.AT_MOST));
	}
}
