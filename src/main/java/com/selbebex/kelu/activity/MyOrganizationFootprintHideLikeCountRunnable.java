/*
 * Delayed task posted on the activity's handler by the like click listener; when it runs it hides
 * the like count TextView that the click made visible.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Hides the like count label when it runs.
 */
class MyOrganizationFootprintHideLikeCountRunnable implements Runnable {

	MyOrganizationFootprintHideLikeCountRunnable(final MyOrganizationFootprintLikeClickListener listener, final TextView likeNum) {
		this.listener = listener;
		this.view = likeNum;
	}

	@Override
	public void run() {
		this.view.setVisibility(View.GONE);
	}

	/**
	 * The listener is kept but never read.
	 */
	final MyOrganizationFootprintLikeClickListener listener;
	final TextView view;

}
