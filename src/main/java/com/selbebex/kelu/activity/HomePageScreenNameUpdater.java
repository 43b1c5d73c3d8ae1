package com.selbebex.kelu.activity;

import android.view.View;

import java.util.HashMap;

/**
 * Shows the screen name from the values map on the UI thread and hides the progress bar.
 */
class HomePageScreenNameUpdater implements Runnable {
	
	final OtherAccountBindListener owner;
	final HashMap values;

	HomePageScreenNameUpdater(OtherAccountBindListener listener, HashMap values) {
		owner = listener;
		this.values = values;
	}

	public void run() {
		owner.activity.sinaDescView.setVisibility(View.VISIBLE);
		owner.activity.sinaProgressBar.setVisibility(View.GONE);
		// The value under "screen_name" must be a CharSequence or the cast throws.
		owner.activity.sinaDescView.setText((CharSequence)values.get("screen_name"));
	}

}
