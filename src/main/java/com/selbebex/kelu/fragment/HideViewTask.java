/*
 * Runnable that LikeClickListener posts one second after a like; it hides the like label TextView
 * it was given.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.widget.TextView;

class HideViewTask implements Runnable {
	final LikeClickListener owner;
	final TextView view;

	HideViewTask(LikeClickListener owner, TextView view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void run() {
		view.setVisibility(View.GONE);
	}

}
