/*
 * Requests a fresh layout of the horizontal list whenever it runs, so the request can be queued as
 * a Runnable.
 */
package com.selbebex.kelu.widget;

class HorizontalListViewLayoutRunnable implements Runnable {
	
	final HorizontalListView listView;

	HorizontalListViewLayoutRunnable(HorizontalListView _listView) {
	  this.listView = _listView;
	}

	@Override
	public void run() {
	  listView.requestLayout();
	}

}
