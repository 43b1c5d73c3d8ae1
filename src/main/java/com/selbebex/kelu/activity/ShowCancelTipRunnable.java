/*
 * Shows the cancel tip 200 ms after a finger move, only if recording is still on, and clears
 * touchEnabled so that later moves show the tip without posting again.
 */
package com.selbebex.kelu.activity;

import android.view.View;

/**
 * 放弃拍摄提示
 */
class ShowCancelTipRunnable implements Runnable {
	final RecordTouchListener listener;

	ShowCancelTipRunnable(RecordTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.activity.recording) {
			listener.activity.tipCancelView.setVisibility(View.VISIBLE);
			listener.activity.tipText.setVisibility(View.GONE);
			listener.activity.touchEnabled = false;
		}
	}
}
