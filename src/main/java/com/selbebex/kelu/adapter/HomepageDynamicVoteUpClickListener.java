/*
 * Handles the up (right-side) vote on a homepage dynamic item. It writes the vote into the shared
 * Vote object, has the owning adapter redraw, then passes the root message id and 1 to the
 * adapter's vote listener.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.Vote;

/**
 * Updates the vote locally and redraws before reporting, so the UI changes even when no vote
 * listener is set.
 */
class HomepageDynamicVoteUpClickListener implements View.OnClickListener{
	final HomepageDynamicAdapter owner;
	final Vote voteInfo;
	final int position;
	final UserHistoryItem message;
	HomepageDynamicVoteUpClickListener(HomepageDynamicAdapter owner, Vote voteInfo, int position, UserHistoryItem message){
		this.owner = owner;
		this.voteInfo = voteInfo;
		this.position = position;
		this.message = message;
	}
	@Override
	public void onClick(View v) {
		// The right count is set to position plus one, so position must hold the count before this
		// vote.
		voteInfo.setRightSupportedPeople(position + 1);
		// 1 marks a vote for the right side, the opposite of the -1 used by the down listener.
		voteInfo.setMyVote(1);
		voteInfo.setDoVoted(true);
		owner.notifyDataSetChanged();
		if(owner.voteListener != null)
			owner.voteListener.onClickVote(message.getRootMsgID(), 1);
	}
}
