/*
 * Handles a tap on a footprint's vote area by reading the UserHistoryItem tag, asking
 * HomePageActivity for the voters of that message, and marking the vote as loading.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.Vote;

class FootprintVoteClickListener implements View.OnClickListener {

	HomePageActivity activity;

	FootprintVoteClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserHistoryItem item = (UserHistoryItem) v.getTag();
		if (item != null) {
			Vote vote = item.getFootprintVoteBO();
			if (vote != null) {
				activity.queryMsgVotedPeoples(item.getRootMsgID(), vote);
				// The loading flag is set after the query call and then the adapter redraws. A
				// view without a tag or a vote does nothing.
				vote.setLoadingVotedPeoples(true);
				activity.dynamicAdapter.notifyDataSetChanged();
			}
		}
	}
}
