/*
 * Handles a tap on the down-vote control of an unvoted post: marks the tagged post as voted down,
 * lowers its count by one, rebinds the list, then reports the vote with increase false.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.bean.OrganizationPost;

class DownVoteClickListener implements OnClickListener{
	
	final OrganizationPostListAdapter adapter;
	
	DownVoteClickListener(OrganizationPostListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		OrganizationPost tag = (OrganizationPost) v.getTag();
		tag.setBehavior(-1);
		tag.setBehaviorNumber(tag.getBehaviorNumber()-1);
		adapter.notifyDataSetChanged();
		
		if(adapter.upDownListener!=null){
			adapter.upDownListener.onClickUpDown(tag.getId(), false);
		}
	}
}
