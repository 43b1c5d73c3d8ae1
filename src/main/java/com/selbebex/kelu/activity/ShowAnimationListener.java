/*
 * Only the end of the show animation acts: there the dynamic activity's button bar is set VISIBLE,
 * and the start and repeat callbacks do nothing.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener{

	final OrganizationDynamicActivity activity;
	
	ShowAnimationListener(OrganizationDynamicActivity activity){
		this.activity = activity;
	}
	
	public void onAnimationStart(Animation animation) {}

	public void onAnimationEnd(Animation animation) {
		activity.buttonsLayout.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {}

}
