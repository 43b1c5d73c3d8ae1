/*
 * Scrolls the text post's scroll view to its bottom edge when run, either directly or after being
 * posted.
 */
package com.selbebex.kelu.activity;

import android.widget.ScrollView;

class TextPostScrollToBottomTask implements Runnable {

	final FootprintTextPostActivity activity;

	TextPostScrollToBottomTask(FootprintTextPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
