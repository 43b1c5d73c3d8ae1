/*
 * Relays adapter notifications to the horizontal list: a data change marks the data as changed,
 * while invalidation resets the list instead; both clear the pressed state and the lowDataNotified
 * flag, then redraw and re-lay out.
 */
package com.selbebex.kelu.widget;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {

	final HorizontalListView listView;

	HorizontalListViewDataObserver(HorizontalListView _listView) {
	  super();
	  this.listView = _listView;
	}

	@Override
	public void onChanged() {
	  listView.dataChanged = true;
	  listView.lowDataNotified = false;
	  listView.clearPressedState();
	  listView.invalidate();
	  listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
	  listView.lowDataNotified = false;
	  listView.clearPressedState();
	  listView.reset();
	  listView.invalidate();
	  listView.requestLayout();
	}

}
