/*
 * Records a tap on a vote option: the Vote is updated and the footprint redrawn at once, then
 * voteMsg sends the request for the footprint's root message.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

class VoteOptionClickListener implements View.OnClickListener{
	final FootprintDetail1Activity activity;
	final Vote vote;
	final int optionIndex;
	final Footprint footprint;
	VoteOptionClickListener(FootprintDetail1Activity activity,Vote vote,int optionIndex,Footprint footprint){
		this.activity = activity;
		this.vote = vote;
		this.optionIndex = optionIndex;
		this.footprint = footprint;
	}
	@Override
	public void onClick(View v) {
		// show the vote locally, then send it to the server
		vote.setLeftSupportedPeople(optionIndex+1);
		// Example: optionIndex 0 stores 1 as the left count above; myVote becomes -1 and doVoted
		// true before the redraw.
		vote.setMyVote(-1);
		vote.setDoVoted(true);
		activity.fillFootprintItem(footprint);
		activity.voteMsg(footprint.getRootMsgID(),-1);
	}
	
}
