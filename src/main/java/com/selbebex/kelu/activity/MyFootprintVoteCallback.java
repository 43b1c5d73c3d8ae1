/*
 * Passes vote taps from the footprint adapter to the activity's voteMsg.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.ZoneFootprintAdapter2.VoteClickListener;

class MyFootprintVoteCallback implements VoteClickListener {
	final MyLocalFootprintActivity activity;

	MyFootprintVoteCallback(MyLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickVote(long footprintID, int selectedOption) {
		// The footprint id and the chosen option index go through unchanged.
		activity.voteMsg(footprintID, selectedOption);
	}
}
