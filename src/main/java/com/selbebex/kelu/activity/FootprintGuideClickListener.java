/*
 * Closes the footprint guide screen on any tap. It finishes the activity through a handler post
 * rather than inside the click callback itself.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.view.View;

/**
 * A tap anywhere on the footprint guide closes it; the finish is posted on the given handler so
 * the tap completes first.
 */
class FootprintGuideClickListener implements View.OnClickListener {

	/**
	 * This is the screen that gets finished. The handler decides which thread's queue the finish
	 * runs on.
	 */
	final ZoneFootprintGuideActivity activity;
	final Handler handler;

	FootprintGuideClickListener(ZoneFootprintGuideActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
