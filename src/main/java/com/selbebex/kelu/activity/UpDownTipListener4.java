/*
 * Shows the already-voted message when clicked. It leaves the vote count, icons and broadcasts
 * untouched.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class UpDownTipListener4 implements View.OnClickListener {
	final OrganizationHallPostReplyActivity activity;

	UpDownTipListener4(OrganizationHallPostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.app.showToast(R.string.error_organization_hall_post_has_been_up_or_down, false);

	}

}
