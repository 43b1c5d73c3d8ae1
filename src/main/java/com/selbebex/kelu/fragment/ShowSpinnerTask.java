/*
 * Runnable that expands the list footer and starts its spinner turning without end.
 * HideSpinnerTask undoes this.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class ShowSpinnerTask implements Runnable {
	final ZoneFootprintBrowseFragment fragment;

	ShowSpinnerTask(ZoneFootprintBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.footerView != null) {
			fragment.footerView.setVisibility(View.VISIBLE);
			// Zero padding undoes the negative top padding HideSpinnerTask uses to collapse the
			// footer.
			fragment.footerView.setPadding(0, 0, 0, 0);
			// The rotation is one full turn about the image center every 720 ms. It is linear for
			// constant speed and repeats until cancelled.
			RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
			rotateAnimation.setDuration(720);
			fragment.footerRefreshImg.setVisibility(View.VISIBLE);
			fragment.footerRefreshImg.startAnimation(rotateAnimation);
		}
	}

}
