/*
 * Closes the avatar screen on a click and plays the head_out animation as the activity leaves.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class AvatarCloseClickListener implements View.OnClickListener{
	final AvatarShowActivity activity;
	AvatarCloseClickListener(AvatarShowActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0,R.anim.head_out);
	}
	
}
