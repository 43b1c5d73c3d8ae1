/*
 * Handles the down (left-side) vote on a homepage dynamic item. It writes the vote into the shared
 * Vote object, has the owning adapter redraw every row, then passes the item's root message id and
 * -1 to the adapter's vote listener.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.Vote;

/**
 * Updates the vote locally and redraws before reporting, so the UI changes even when no vote
 * listener is set.
 */
class HomepageDynamicVoteDownClickListener implements View.OnClickListener{
	final HomepageDynamicAdapter owner;
	final Vote voteInfo;
	final int position;
	final UserHistoryItem message;
	HomepageDynamicVoteDownClickListener(HomepageDynamicAdapter owner, Vote voteInfo, int position, UserHistoryItem message){
		this.owner = owner;
		this.voteInfo = voteInfo;
		this.position = position;
		this.message = message;
	}
	@Override
	public void onClick(View v) {
		// The left count is set to position plus one, so position must hold the count before this
		// vote.
		voteInfo.setLeftSupportedPeople(position + 1);
		// -1 marks a vote for the left side.
		voteInfo.setMyVote(0 - 1);
		// Marks the vote as cast, so the redraw that follows shows the voted state.
		voteInfo.setDoVoted(true);
		owner.notifyDataSetChanged();
		if(owner.voteListener != null)
			owner.voteListener.onClickVote(message.getRootMsgID(), 0 - 1);
	}
}
