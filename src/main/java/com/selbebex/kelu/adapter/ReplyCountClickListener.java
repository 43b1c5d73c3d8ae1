/*
 * Opens the reply screen for the post id captured at bind time, passing it as the long extra
 * "ORGANIZATION_POST_ID" and starting it from the post list adapter's activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.activity.OrganizationHallPostReplyActivity;

class ReplyCountClickListener implements OnClickListener {
	
	final OrganizationPostListAdapter adapter;
	final long postId;
	
	ReplyCountClickListener(OrganizationPostListAdapter adapter,long postId){
		this.adapter = adapter;
		this.postId = postId;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, OrganizationHallPostReplyActivity.class);
		intent.putExtra("ORGANIZATION_POST_ID", postId);
		adapter.activity.startActivity(intent);
	}

}
