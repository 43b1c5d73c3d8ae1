/*
 * Keeps the header refresh spinner turning while the fragment's refreshing flag is true, then
 * restores the static icon.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.RotateAnimation;

class SpinAnimationRepeater implements Runnable {
	final SpinAnimationStarter owner;
	final RotateAnimation animation;

	SpinAnimationRepeater(SpinAnimationStarter owner, RotateAnimation animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public void run() {
		// Each pass replays the animation and reposts itself after 720 ms, matching one turn. The
		// first pass that finds refreshing false ends the loop.
		if (owner.fragment.refreshing) {
			owner.fragment.refreshLoadingImg.startAnimation(animation);
			owner.fragment.handler.postDelayed(this, 720);
		} else {
			// This swaps back the visibility that SpinAnimationStarter changed and detaches the
			// animation.
			owner.fragment.refreshImg.setVisibility(View.VISIBLE);
			owner.fragment.refreshLoadingImg.setVisibility(View.GONE);

			if (animation != null) {
				animation.cancel();
			}

			owner.fragment.refreshLoadingImg.clearAnimation();
		}
	}

}
