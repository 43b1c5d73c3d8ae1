/*
 * Click handler on a post list row. It opens OrganizationHallPostReplyActivity for the post id
 * fixed at construction, passed as ORGANIZATION_POST_ID.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.activity.OrganizationHallPostReplyActivity;

/**
 * Opens the reply screen for a post; the post id is fixed when the listener is created.
 */
class PostListReplyClickListener implements OnClickListener{
	final OrganizationPostListAdapter adapter;
	final long postId;
	PostListReplyClickListener(OrganizationPostListAdapter adapter,long postId){
		this.adapter = adapter;
		this.postId = postId;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, OrganizationHallPostReplyActivity.class);
		// PostNoticeAdapter's OpenThreadListener uses the same screen and key, so both routes open
		// a thread the same way.
		intent.putExtra("ORGANIZATION_POST_ID", postId);
		adapter.activity.startActivity(intent);
	}

}
