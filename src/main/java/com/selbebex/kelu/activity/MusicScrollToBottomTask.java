/*
 * Scrolls the music post's scroll view to its bottom edge; as a Runnable it can be posted to run
 * later.
 */
package com.selbebex.kelu.activity;

import android.widget.ScrollView;

class MusicScrollToBottomTask implements Runnable {

	final FootprintMusicPostActivity activity;

	MusicScrollToBottomTask(FootprintMusicPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
