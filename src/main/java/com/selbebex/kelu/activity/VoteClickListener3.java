package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.FootprintAdapter;

/**
 * Passes the adapter's vote click on to the activity.
 */
class VoteClickListener3 implements FootprintAdapter.OnVoteListener{

	final OrganizationDynamicActivity activity;
	
	VoteClickListener3(OrganizationDynamicActivity activity){
		this.activity=activity;
	}
	
	public void onClickVote(long footprintId,int voteType) {
		activity.voteMessage(footprintId, voteType);
	}

}
