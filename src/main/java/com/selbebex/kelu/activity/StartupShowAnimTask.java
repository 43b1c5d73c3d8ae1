/*
 * Makes the splash view visible and then starts the given animation on it, so the animation is
 * visible from its first frame.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;

class StartupShowAnimTask implements Runnable {
	final Animation animation;
	final StartupActivity activity;
	StartupShowAnimTask(StartupActivity a,Animation anim) {
		activity=a;
		animation=anim;
	}
	@Override
	public void run() {
   		activity.splashView.setVisibility(View.VISIBLE);
   		activity.splashView.startAnimation(animation);
	}

}
