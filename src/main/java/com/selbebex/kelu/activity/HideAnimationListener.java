/*
 * Only the end of the hide animation acts: there the dynamic activity's button bar is set to GONE,
 * so it leaves the layout once it has animated out.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener{

	final OrganizationDynamicActivity activity;
	
	HideAnimationListener(OrganizationDynamicActivity activity){
		this.activity = activity;
	}
	
	public void onAnimationStart(Animation animation) {}

	public void onAnimationEnd(Animation animation) {
		activity.buttonsLayout.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {}

}
