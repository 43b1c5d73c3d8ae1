/*
 * Thin static reads of the context's display metrics, plus a start and stop pair for a spinning
 * loading image. startImageViewAnimation shows the view and starts an endless rotation.
 * stopLodingImageViewAnimation is the only call here that clears that rotation and hides the view
 * again.
 */
package com.selbebex.kelu.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Screen size and density helpers, and the spinning loading image used while media prepares.
 */
public class ScreenUtils {

	private static DisplayMetrics getMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = getMetrics(context).density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel. 1.5 dp at
		// density 1.5 is 2.25 + 0.5 = 2.75, giving 2; 10 dp at density 2.75 is 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float getDensity(Context context) {
		return getMetrics(context).density;
	}

	public static int getWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return getWidth(context);
	}

	/**
	 * Spins the image about its centre, one turn every 500 ms, until stopped.
	 */
	public static void startImageViewAnimation(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(500);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		// The view is made visible first, so it shows even if an earlier stop call set it to GONE.
		imageView.setVisibility(ImageView.VISIBLE);
		imageView.startAnimation(rotateAnimation);
	}

	/**
	 * Stops the spin started by startImageViewAnimation and hides the image.
	 */
	public static void stopLodingImageViewAnimation(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		// clearAnimation ends the endless repeat. Without it the rotation keeps running even after
		// the view is hidden.
		imageView.clearAnimation();
		imageView.setVisibility(ImageView.GONE);
	}
}
