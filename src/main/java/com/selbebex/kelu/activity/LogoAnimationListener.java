/*
 * Runs once the logo animation finishes and hands control to the guide pages by writing into
 * StartupAnimationActivity's fields and calling its methods. Start and repeat events are ignored.
 */
package com.selbebex.kelu.activity;

import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;

/**
 * When the logo has faded out, hides it, shows the page frame, starts listening for swipes and shows
 * the first guide page; the guide may advance 1500 ms later.
 */
class LogoAnimationListener implements Animation.AnimationListener {
	final StartupAnimationActivity activity;
	final View logoView;
	final View viewFlipper;

	LogoAnimationListener(StartupAnimationActivity activity, View logoView, View viewFlipper) {
		this.activity = activity;
		this.logoView = logoView;
		this.viewFlipper = viewFlipper;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		logoView.setVisibility(View.GONE);
		viewFlipper.setVisibility(View.VISIBLE);
		// A new detector is built here with the activity as both context and gesture listener, so
		// swipe handling is only set up once the logo is gone.
		activity.gestureDetector = new GestureDetector(activity, activity);
		activity.showPage(0);
		activity.timerHandler.sendEmptyMessageDelayed(1, 1500);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
