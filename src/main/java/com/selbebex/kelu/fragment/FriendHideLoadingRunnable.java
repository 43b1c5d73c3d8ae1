/*
 * Hides FriendFragment's loading footer: when footerView exists, it cancels and clears the refresh
 * image's animation and sets the footer to GONE; when footerView is null, it does nothing.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.view.animation.Animation;

class FriendHideLoadingRunnable implements Runnable {
    final FriendFragment fragment;

    FriendHideLoadingRunnable(FriendFragment friendfragment) {
        super();
        fragment = friendfragment;
    }

	@Override
    public void run() {
	    if (fragment.footerView != null) {
	        Animation animation = fragment.footerRefreshImg.getAnimation();
	        if (animation != null) {
	            animation.cancel();
	        }
	        fragment.footerRefreshImg.clearAnimation();
	        fragment.footerView.setVisibility(View.GONE);
	    }
	}

}
