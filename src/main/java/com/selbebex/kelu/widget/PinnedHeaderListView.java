/*
 * A ListView that draws an extra header view above its rows, kept outside the adapter's items. The
 * header is measured in onMeasure with the list's own specs, laid out at the top in onLayout, then
 * moved and faded by configureHeaderView from the state the adapter reports for a position.
 * dispatchDraw paints it after the rows so it sits on top. The adapter passed to setAdapter must
 * also implement PinnedHeaderAdapter.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	private PinnedHeaderAdapter adapter;
	private int headerHeight;
	private boolean isPinnedHeaderVisible;
	private int headerWidth;
	private View pinnedHeaderView;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public PinnedHeaderListView(Context context, AttributeSet attr,
			int defSytle) {
		super(context, attr, defSytle);
	}

	/**
	 * Needs an adapter once a header view is set, since the state is read from it. GONE only hides
	 * the header, VISIBLE pins it at the top at full opacity, and PUSHED_UP moves it up by how far
	 * the first row's bottom is above the header's height.
	 */
	public void configureHeaderView(int position) {
		int alpha = 255;
		if (this.pinnedHeaderView != null) {
			int state = this.adapter.getPinnedHeaderState(position);
			switch (state) {
			case PinnedHeaderAdapter.PINNED_HEADER_GONE:
				isPinnedHeaderVisible = false;
				break;
			case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
				adapter.configurePinnedHeader(pinnedHeaderView, position, 255);
				if (pinnedHeaderView.getTop() != 0) {
					pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
				}
				isPinnedHeaderVisible = true;
				break;
			case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
				// This state needs at least one row on screen.
				View firstView = getChildAt(0);
				int bottom = firstView.getBottom();
				firstView.getHeight();
				int currentHeaderHeight = pinnedHeaderView.getHeight();
				// the header slides up and fades out as the next section pushes it
				int top;
				// Example: header 60 tall, first row bottom at 20: top = -40 and alpha = 20 * 255
				// / 60 = 85; with the bottom at 60 or more the header stays at 0 and alpha stays
				// 255.
				if (bottom < currentHeaderHeight) {
					top = bottom - currentHeaderHeight;
					alpha = (currentHeaderHeight + top) * 255
							/ currentHeaderHeight;
				} else {
					top = 0;
				}
				adapter.configurePinnedHeader(pinnedHeaderView, position, alpha);
				if (pinnedHeaderView.getTop() != top) {
					pinnedHeaderView.layout(0, top, headerWidth,
							headerHeight + top);
				}
				isPinnedHeaderVisible = true;
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isPinnedHeaderVisible) {
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeaderView != null) {
			// Reset to the top before reapplying the state for the first visible row.
			pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeaderView != null) {
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeaderView.getMeasuredWidth();
			headerHeight = pinnedHeaderView.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = ((PinnedHeaderAdapter) adapter);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeaderView = view;
		if (pinnedHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	/**
	 * Contract for the adapter: report one of the three states per position, and bind the header
	 * for that position with the given alpha, 255 when fully shown and lower while pushed up.
	 */
	public static abstract interface PinnedHeaderAdapter {
		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		public abstract void configurePinnedHeader(View headerView,
				int position, int alpha);

		public abstract int getPinnedHeaderState(int position);
	}
}
