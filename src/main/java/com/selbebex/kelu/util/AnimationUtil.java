/*
 * Two static steps for view animations. setupAnimation sets an Animation's interpolator and
 * timing, and startAnimation later sets how it repeats and starts it on a view. Because
 * startAnimation always overwrites the repeat count, the count given to setupAnimation only takes
 * effect if the animation is started some other way.
 */
package com.selbebex.kelu.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Sets up and starts the view animations of the startup guide.
 */
public class AnimationUtil {

	public static final int INTERPOLATOR_LINEAR = 0;
	public static final int INTERPOLATOR_ACCELERATE = 1;
	public static final int INTERPOLATOR_ACCELERATE_DECELERATE = 2;

	/**
	 * Gives the animation its interpolator (0 linear, 1 accelerate, 2 accelerate then
	 * decelerate), repeat count, duration and start offset in milliseconds.
	 */
	public static void setupAnimation(Animation animation, int interpolator,
			int repeatCount, int duration, int startOffset) {
		switch (interpolator) {
		case INTERPOLATOR_LINEAR:
			animation.setInterpolator(new LinearInterpolator());
			break;
		case INTERPOLATOR_ACCELERATE:
			animation.setInterpolator(new AccelerateInterpolator());
			break;
		// Any value other than 0 or 1, not just 2, gets the accelerate-then-decelerate
		// interpolator.
		default:
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			break;
		}
		animation.setRepeatCount(repeatCount);
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
	}

	/**
	 * Starts the animation on the view with the given repeat mode (Animation.RESTART or
	 * Animation.REVERSE; any other value keeps the animation's own) and repeat count, which
	 * replaces the one set up before: 0 plays it once, Integer.MAX_VALUE loops it without end.
	 */
	public static void startAnimation(View view, Animation animation,
			int repeatMode, int repeatCount) {
		if (repeatMode == Animation.RESTART || repeatMode == Animation.REVERSE) {
			animation.setRepeatMode(repeatMode);
		}
		// Integer.MAX_VALUE is mapped to Animation.INFINITE, so callers can ask for an endless
		// loop with a plain int. Every other count, including negatives, passes through unchanged.
		animation.setRepeatCount(repeatCount == Integer.MAX_VALUE ? Animation.INFINITE : repeatCount);
		view.startAnimation(animation);
	}
}
