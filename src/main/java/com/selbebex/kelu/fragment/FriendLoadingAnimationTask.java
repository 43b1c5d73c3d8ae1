/*
 * Shows the friend list footer and starts an endless spin on its refresh image; as a Runnable it
 * can be posted to run on the UI thread.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class FriendLoadingAnimationTask implements Runnable {
	
	final FriendFragment fragment;

	FriendLoadingAnimationTask(FriendFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.footerView != null) {
            fragment.footerView.setVisibility(View.VISIBLE);
            // Rotates about the image centre from 0 to 359 degrees, 720 ms per turn, repeating
            // without end (-1 is Animation.INFINITE).
            RotateAnimation animation = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(-1);
            animation.setDuration(2*360L);
            fragment.footerRefreshImg.setVisibility(View.VISIBLE);
            fragment.footerRefreshImg.startAnimation(animation);
            
        }
	}
}
