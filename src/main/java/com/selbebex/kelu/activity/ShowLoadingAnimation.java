/*
 * Shows the loading layout and starts an endless rotation on its image, which HideLoadingAnimation
 * later cancels; it does nothing if either view is null.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class ShowLoadingAnimation implements Runnable
{
	final ZoneNamedInputActivity activity;
	
	ShowLoadingAnimation(final ZoneNamedInputActivity activity)
	{
		this.activity = activity;
	}
	public void run()
	{
		if (activity.loadingLayout != null && activity.loadingImage != null)
		{
			activity.loadingLayout.setVisibility(View.VISIBLE);
			// The image turns from 0 to 359 degrees around the point at half its width and height;
			// with the linear interpolator and a 720 ms duration this is one steady turn every
			// 0.72 s.
			RotateAnimation anim = new RotateAnimation(0f,359f , Animation.RELATIVE_TO_SELF,0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
			LinearInterpolator lir = new LinearInterpolator();  
			
			anim.setInterpolator(lir);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(720);
			activity.loadingImage.startAnimation(anim);
		}
	}
}
