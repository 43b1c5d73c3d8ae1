/*
 * Wraps animateLogoOut in a Runnable, so the poster decides on which handler and at what delay the
 * logo fade starts.
 */
package com.selbebex.kelu.activity;

/**
 * First step of the startup animation: fades the logo out.
 */
class StartupRunnable implements Runnable {
	final StartupAnimationActivity activity;

	StartupRunnable(StartupAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.animateLogoOut();
	}
}
