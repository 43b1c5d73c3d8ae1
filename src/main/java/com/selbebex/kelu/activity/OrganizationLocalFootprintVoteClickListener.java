/*
 * Starts loading who voted on a footprint's vote when its view is clicked. It marks the vote as
 * loading and redraws the list, so the item shows that state until the vote-status response
 * arrives.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

/**
 * 加载投票的点击事件监听器
 */
class OrganizationLocalFootprintVoteClickListener implements View.OnClickListener {

	/**
	 * Supplies queryVotedPeoples and the adapter that is redrawn after the flag is set.
	 */
	final OrganizationLocalFootprintActivity activity;

	OrganizationLocalFootprintVoteClickListener(OrganizationLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag carries the footprint. Without a tag or a vote, the click does
		// nothing.
		Footprint bo = (Footprint) v.getTag();
		if (bo != null) {
			Vote voteBO = bo.getFootprintVoteBO();
			if (voteBO != null) {
				activity.queryVotedPeoples(bo.getFootprintID(), voteBO);
				// The loading flag is set after the query is issued. OrganizationLocalFootprintVoteStatusResponseHandler
				// clears it again on both success and failure.
				voteBO.setLoadingVotedPeoples(true);
				activity.footprintAdapter.notifyDataSetChanged();
			}
		}
	}

}
