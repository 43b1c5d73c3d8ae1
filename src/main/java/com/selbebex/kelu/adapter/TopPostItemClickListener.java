/*
 * Opens the post reply screen when a post item is tapped. Only the post's id is passed, as the
 * ORGANIZATION_POST_ID extra, and the activity starts from the owning adapter's context.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.OrganizationHallPostReplyActivity;
import com.selbebex.kelu.bean.OrganizationPost;

class TopPostItemClickListener implements View.OnClickListener {
	final TopPostListAdapter parent;
	final OrganizationPost post;

	TopPostItemClickListener(TopPostListAdapter parent, OrganizationPost post) {
		this.parent = parent;
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(parent.context, OrganizationHallPostReplyActivity.class);
		intent.putExtra("ORGANIZATION_POST_ID", post.getId());
		parent.context.startActivity(intent);
	}
}
