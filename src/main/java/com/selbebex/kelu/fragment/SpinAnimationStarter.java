/*
 * Runnable that starts the header refresh spinner. It swaps the static icon for the loading image
 * and hands the animation to SpinAnimationRepeater.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class SpinAnimationStarter implements Runnable {
	final ZoneFootprintBrowseFragment fragment;

	SpinAnimationStarter(ZoneFootprintBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Both images must exist; otherwise nothing happens.
		if (fragment.refreshImg != null
				&& fragment.refreshLoadingImg != null) {
			// An attached animation means a spin is already running, so a second start is skipped
			// rather than stacking another repeater loop.
			if (fragment.refreshLoadingImg.getAnimation() == null) {
				RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				rotateAnimation.setDuration(720);
				// With duration 720 and repeat count 1, one play lasts up to 1440 ms, but the
				// repeater replays it after 720 ms.
				rotateAnimation.setRepeatCount(1);
				// INVISIBLE rather than GONE keeps the icon's space so the layout does not shift.
				fragment.refreshImg.setVisibility(View.INVISIBLE);
				fragment.refreshLoadingImg.setVisibility(View.VISIBLE);
				fragment.refreshLoadingImg.startAnimation(rotateAnimation);

				fragment.handler.postDelayed(new SpinAnimationRepeater(this, rotateAnimation), 720);
			}
		}
	}

}
