/*
 * Installed on the down control after an up-vote, so tapping down then only shows the
 * already-voted toast.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class VoteUpDisabledListener2 implements View.OnClickListener{
	final VoteUpClickListener parent;
	
	VoteUpDisabledListener2(VoteUpClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		parent.activity.app.showToast(R.string.error_organization_hall_post_has_been_up_or_down, false);
		
	}
	
}
