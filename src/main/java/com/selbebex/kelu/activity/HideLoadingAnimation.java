/*
 * Undoes ShowLoadingAnimation: hides the loading layout and stops the spinning image by cancelling
 * its current animation and clearing it, and does nothing when either view is null.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;

class HideLoadingAnimation implements Runnable
{
	final ZoneNamedInputActivity activity;
	
	HideLoadingAnimation(final ZoneNamedInputActivity activity)
	{
		this.activity = activity;
	}
	public void run()
	{
		if (activity.loadingLayout != null && activity.loadingImage != null)
		{
			activity.loadingLayout.setVisibility(View.GONE);
			Animation anim = activity.loadingImage.getAnimation();
			if (anim != null)
			{
				anim.cancel();
			}
			activity.loadingImage.clearAnimation();
		}
	}
}
