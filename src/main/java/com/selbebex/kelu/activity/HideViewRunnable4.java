package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.TextView;

class HideViewRunnable4 implements Runnable {

	final FootprintLikeClickListener3 clickListener;
	final TextView view;

	HideViewRunnable4(FootprintLikeClickListener3 clickListener, TextView view) {
		this.clickListener = clickListener;
		this.view = view;
	}

	@Override
	public void run() {
		// Runs on the handler 1000 ms after the click and only hides the like label.
		view.setVisibility(View.GONE);
	}

}
