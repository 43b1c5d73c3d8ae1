/*
 * Posted by MyLocalFootprintLikeClickListener through the activity handler, so it runs on the UI
 * thread; it only sets the given TextView to GONE.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Hides the like counter label after its delay.
 */
class MyLocalFootprintHideLikeCountRunnable implements Runnable {

	final MyLocalFootprintLikeClickListener clickListener;
	final TextView view;

	MyLocalFootprintHideLikeCountRunnable(
			MyLocalFootprintLikeClickListener clickListener,
			TextView view) {
		this.clickListener = clickListener;
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.GONE);
	}
}
