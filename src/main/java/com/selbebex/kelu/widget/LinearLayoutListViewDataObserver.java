/*
 * Rebuilds the linear-layout list's child views on adapter changes and on invalidation alike, so
 * both notifications are handled the same way.
 */
package com.selbebex.kelu.widget;

import android.database.DataSetObserver;

class LinearLayoutListViewDataObserver extends DataSetObserver {
	
	final LinearLayoutListView listView;

	LinearLayoutListViewDataObserver(LinearLayoutListView _listView) {
	  super();
      this.listView = _listView;
	}

	@Override
	public void onChanged() {
	  listView.refreshChildViews();
	}

	@Override
	public void onInvalidated() {
	  listView.refreshChildViews();
	}

}
