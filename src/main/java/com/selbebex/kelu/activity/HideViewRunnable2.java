package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Hides the like counter label after its delay.
 */
class HideViewRunnable2 implements Runnable {

	final FootprintLikeClickListener2 clickListener;
	final TextView view;

	HideViewRunnable2(
			FootprintLikeClickListener2 clickListener,
			TextView view) {
		this.clickListener = clickListener;
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.GONE);
	}
}
