/*
 * Copies the cover animator's current rotation into the activity on each animation frame.
 */
package com.selbebex.kelu.activity;

import android.animation.ValueAnimator;

class MusicRotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final FootprintMusicPostActivity activity;

	MusicRotateUpdateListener(FootprintMusicPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must carry a value holder named "rotation"; for any other name
		// getAnimatedValue returns null.
		activity.coverRotation = (Float) animation.getAnimatedValue("rotation");
	}
}
