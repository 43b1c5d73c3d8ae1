/*
 * Handles a tap on a footprint's vote area. It reads the Footprint from the tapped view's tag and
 * asks the activity to query who voted. It then flags that Vote as loading and redraws the list
 * through the activity's adapter.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

/**
 * Loads the voter details for a footprint's vote and marks it as loading so the adapter can show
 * progress.
 */
class MyLocalFootprintVoteClickListener implements View.OnClickListener {

	final MyLocalFootprintActivity activity;

	MyLocalFootprintVoteClickListener(MyLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Footprint footprint = (Footprint) v.getTag();
		// A view without a Footprint tag, or a footprint that has no Vote, does nothing.
		if (footprint != null) {
			Vote voteInfo = footprint.getFootprintVoteBO();
			if (voteInfo != null) {
				// The loading flag is set after the request starts; the response handlers clear it
				// again.
				activity.queryVotedPeoples(
						footprint.getFootprintID(), voteInfo);
				voteInfo.setLoadingVotedPeoples(true);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
