/*
 * When message 1 arrives, sets autoAdvance on StartupAnimationActivity so the guide may move on by
 * itself again. Any other code does nothing.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 comes a while after a page was shown or swiped: the guide may advance again.
 */
class StartupDelayHandler extends Handler {
	final StartupAnimationActivity activity;

	StartupDelayHandler(StartupAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.autoAdvance = true;
		}
	}
}
