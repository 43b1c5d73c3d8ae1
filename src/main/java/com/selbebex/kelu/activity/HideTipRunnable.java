/*
 * Hides the recording tip text; RecordTouchListener posts it 200 ms after a press starts, so the
 * tip shows only briefly.
 */
package com.selbebex.kelu.activity;

import android.view.View;

/**
 * 隐藏提示
 */
class HideTipRunnable implements Runnable {
	final RecordTouchListener listener;

	HideTipRunnable(RecordTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.tipText.setVisibility(View.GONE);
	}

}
