/*
 * Delayed task that hides the like label shown by OrganizationLocalFootprintLikeClickListener; run
 * touches only the label passed in.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.TextView;

class OrganizationLocalFootprintHideLikeCountRunnable implements Runnable {

	final OrganizationLocalFootprintLikeClickListener clickListener;
	final TextView view;

	OrganizationLocalFootprintHideLikeCountRunnable(OrganizationLocalFootprintLikeClickListener clickListener, TextView view) {
		this.clickListener = clickListener;
		this.view = view;
	}

	@Override
	public void run() {
		// Runs on the handler 1000 ms after the click and only hides the like label.
		view.setVisibility(View.GONE);
	}

}
