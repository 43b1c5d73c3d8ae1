/*
 * A delayed step of the second startup guide page: running it calls playActorRocket on the
 * fragment.
 */
package com.selbebex.kelu.fragment;

/**
 * Runs shortly after the moon appears on the second guide page: the actor's rocket comes in.
 */
class MoonDelayedRunnable implements Runnable {
	final StartupAnimationGuide2Fragment fragment;

	MoonDelayedRunnable(StartupAnimationGuide2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.playActorRocket();
	}
}
