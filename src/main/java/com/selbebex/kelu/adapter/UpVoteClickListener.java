/*
 * Handles a tap on the up-vote control of an unvoted post: marks the tagged post voted up, raises
 * its count by one, rebinds the list, then reports the vote with increase true.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.bean.OrganizationPost;

class UpVoteClickListener implements OnClickListener{
	
	final OrganizationPostListAdapter adapter;
	
	UpVoteClickListener(OrganizationPostListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		OrganizationPost tag = (OrganizationPost) v.getTag();
		tag.setBehavior(1);
		tag.setBehaviorNumber(tag.getBehaviorNumber()+1);
		adapter.notifyDataSetChanged();
		
		if(adapter.upDownListener!=null){
			adapter.upDownListener.onClickUpDown(tag.getId(), true);
		}
		
	}

}
