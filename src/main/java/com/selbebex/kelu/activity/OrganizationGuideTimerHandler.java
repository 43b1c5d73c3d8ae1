/*
 * Sets the activity's autoAdvance flag when message 1 arrives and ignores every other message
 * code.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 comes a while after a page was shown or flung: the guide may advance again.
 */
class OrganizationGuideTimerHandler extends Handler {
	final OrganizationNewGuideActivity activity;

	OrganizationGuideTimerHandler(OrganizationNewGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Only the flag is set here; the code that reads autoAdvance decides when to move on.
			activity.autoAdvance = true;
		}
	}
}
