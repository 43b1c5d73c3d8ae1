/*
 * Runnable that stops and collapses the list footer's loading spinner, undoing what
 * ShowSpinnerTask set up.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.Animation;

class HideSpinnerTask implements Runnable {
	final ZoneFootprintBrowseFragment fragment;

	HideSpinnerTask(ZoneFootprintBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.footerView != null) {
			Animation rotateAnimation = fragment.footerRefreshImg
					.getAnimation();
			if (rotateAnimation != null) {
				// The animation is cancelled before it is cleared so a repeating rotation does not
				// keep running after it is detached.
				rotateAnimation.cancel();
			}
			fragment.footerRefreshImg.clearAnimation();
			fragment.footerView.setVisibility(View.GONE);
			// A negative top padding equal to the footer's height pulls it fully out of view. For
			// example, an 80-pixel footer gets a padding of -80.
			fragment.footerView.setPadding(0, -fragment.footerView
					.getHeight(), 0, 0);
		}
	}

}
