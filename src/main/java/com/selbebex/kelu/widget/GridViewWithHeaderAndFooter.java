/*
 * A GridView whose adapter is wrapped so that footer rows follow the items. The wrapper extends
 * the item count to fill the last row. It adds one row of cells per footer: the first cell holds
 * the footer and the rest are blank. Adding or removing footers, a change in the inner data, or a
 * change in the measured column count all make the wrapper tell the grid's observers. The grid
 * then asks again for the count and the views. A footer cell measures itself at the grid's inner
 * width, so the footer spans the row.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView that can show views below its items, each across the whole width, such as a "load
 * more" footer. Footers may be added and removed before or after setAdapter.
 * <p>
 * The adapter is wrapped: after the items come empty cells up to the end of the last row, then
 * one row per footer, whose first cell holds the footer at the grid's full width and whose other
 * cells are empty. Footer and empty cells are not clickable, and getItem gives null for them.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Kept in display order: footer i takes row i after the padded items.
	 */
	private final ArrayList<View> footerViews = new ArrayList<View>();
	/** Set by GridView's constructor through setNumColumns, so it takes no initializer that would reset it. */
	private int requestedNumColumns;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addFooterView(View v) {
		footerViews.add(v);
		// getAdapter returns the wrapper once setAdapter has run. Before that there is nothing to
		// notify, and the footers are read when the adapter is set.
		ListAdapter adapter = getAdapter();
		if (adapter instanceof FooterViewGridAdapter) {
			((FooterViewGridAdapter) adapter).notifyChanged();
		}
	}

	/**
	 * Takes the footer away again; false when it was not added.
	 */
	public boolean removeFooterView(View v) {
		boolean removed = footerViews.remove(v);
		ListAdapter adapter = getAdapter();
		if (removed && adapter instanceof FooterViewGridAdapter) {
			((FooterViewGridAdapter) adapter).notifyChanged();
		}
		return removed;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every non-null adapter is wrapped, so getAdapter returns the wrapper, not the adapter
		// passed in.
		super.setAdapter(adapter == null ? null : new FooterViewGridAdapter(adapter));
	}

	@Override
	public void setNumColumns(int numColumns) {
		requestedNumColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With automatic columns, measuring can change the count. The padding and footer rows
		// depend on it, so the grid's observers are told to query again.
		int before = columns();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		if (before != columns() && adapter instanceof FooterViewGridAdapter) {
			((FooterViewGridAdapter) adapter).notifyChanged();
		}
	}

	/**
	 * The column count in use: the measured one once known, else the requested one, at least 1.
	 */
	int columns() {
		int n = getNumColumns();
		if (n <= 0) {
			n = requestedNumColumns;
		}
		return n > 0 ? n : 1;
	}

	/**
	 * The cell that holds a footer: measured at the grid's inner width, so the footer spans all
	 * columns and draws over the empty cells beside it.
	 */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid's inner width, used once the grid has been measured.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private class FooterViewGridAdapter extends DataSetObserver implements ListAdapter {

		private final ListAdapter adapter;
		private final ArrayList<DataSetObserver> observers = new ArrayList<DataSetObserver>();

		FooterViewGridAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// The wrapper listens to the inner adapter and passes its changes on to the grid's own
			// observers.
			adapter.registerDataSetObserver(this);
		}

		void notifyChanged() {
			// Iterates over a copy so an observer may unregister during its callback.
			for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
				observer.onChanged();
			}
		}

		@Override
		public void onChanged() {
			notifyChanged();
		}

		@Override
		public void onInvalidated() {
			for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
				observer.onInvalidated();
			}
		}

		/**
		 * Items plus the empty cells that complete their last row.
		 */
		private int paddedItemCount() {
			int n = columns();
			int count = adapter.getCount();
			// Rounds up to whole rows. For example, 7 items in 3 columns give 9.
			return (count + n - 1) / n * n;
		}

		@Override
		public int getCount() {
			// For example, 7 items, 3 columns and 2 footers give 9 + 6, which is 15 cells.
			return paddedItemCount() + footerViews.size() * columns();
		}

		@Override
		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			int padded = paddedItemCount();
			// For example, with 9 padded cells and 3 columns, position 12 gives (12 - 9) % 3 == 0,
			// so it is footer 1's cell.
			if (position >= padded && (position - padded) % columns() == 0) {
				View footer = footerViews.get((position - padded) / columns());
				// A view can have only one parent, and each call makes a new holder, so the footer
				// is detached from its previous one first.
				ViewGroup oldParent = (ViewGroup) footer.getParent();
				if (oldParent != null) {
					oldParent.removeView(footer);
				}
				FullWidthLayout holder = new FullWidthLayout(parent.getContext());
				holder.addView(footer);
				return holder;
			}
			// An empty cell: the height of its row's footer, or of the last item when it completes
			// the items' last row.
			View empty = new View(parent.getContext());
			empty.setVisibility(View.INVISIBLE);
			int height = 0;
			if (position >= padded) {
				// The footer's height from its last measure, which is 0 before its first one.
				// Padding cells in the items' last row get 0.
				height = footerViews.get((position - padded) / columns()).getMeasuredHeight();
			}
			empty.setMinimumHeight(height);
			return empty;
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE keeps footer and blank cells out of the recycler, so getView never receives
			// them as convertView.
			return position < adapter.getCount() ? adapter.getItemViewType(position)
					: AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty() && footerViews.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because the footer and blank cells are disabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			observers.add(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observers.remove(observer);
		}
	}
}
