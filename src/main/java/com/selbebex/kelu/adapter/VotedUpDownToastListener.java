/*
 * Attached to the down control of a post already voted up; a tap only shows the already-voted
 * toast and changes nothing.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.R;

class VotedUpDownToastListener implements OnClickListener {
	
	final OrganizationPostListAdapter adapter;
	
	VotedUpDownToastListener(OrganizationPostListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.application.showToast(R.string.error_organization_hall_post_has_been_up_or_down, false);
	}

}
