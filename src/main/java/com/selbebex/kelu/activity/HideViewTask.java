/*
 * Hides the given TextView when run; LikeClickListener posts it with a one-second delay.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.TextView;

class HideViewTask implements Runnable{
	final LikeClickListener clickListener;
	final TextView view;
	
	HideViewTask(LikeClickListener lcl, TextView view){
		this.clickListener = lcl;
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.GONE);
	}
	
}
