/*
 * Opens the reply screen for a tapped post by passing its id as ORGANIZATION_POST_ID, the same
 * extra name the post broadcast receiver matches on when replies change.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.bean.OrganizationPost;

class OrganizationPostItemClickListener implements AdapterView.OnItemClickListener {

	OrganizationPostItemClickListener(final MyOrganizationPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View v,
			final int position, final long id) {
		// The item is read through the parent's own adapter at the clicked position; a null item
		// is ignored, and any other item is cast to OrganizationPost without a type check.
		final Object item = parent.getAdapter().getItem(position);
		if (item != null) {
			final OrganizationPost po = (OrganizationPost) item;
			final Intent intent = new Intent();
			intent.setClass(this.activity,OrganizationHallPostReplyActivity.class);
			intent.putExtra("ORGANIZATION_POST_ID", po.getId());
			this.activity.startActivity(intent);
		}

	}

	final MyOrganizationPostActivity activity;
}
