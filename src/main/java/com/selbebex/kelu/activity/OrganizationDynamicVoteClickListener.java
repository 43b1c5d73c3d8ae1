/*
 * Adapter callback for a vote choice in a row; it forwards the footprint id and vote type
 * unchanged to voteMessage on OrganizationDynamicActivity.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.ZoneFootprintAdapter3;

/**
 * Passes the adapter's vote click on to the activity.
 */
class OrganizationDynamicVoteClickListener implements ZoneFootprintAdapter3.OnVoteListener{

	final OrganizationDynamicActivity activity;
	
	OrganizationDynamicVoteClickListener(OrganizationDynamicActivity activity){
		this.activity=activity;
	}
	
	public void onClickVote(long footprintId,int voteType) {
		activity.voteMessage(footprintId, voteType);
	}

}
