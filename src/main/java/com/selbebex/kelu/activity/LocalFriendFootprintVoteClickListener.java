/*
 * Reads the Footprint from the tapped view's tag and asks the activity to load its voters by
 * footprint id and vote. It then flags that vote as loading and redraws the list.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

/**
 * Starts loading the people who voted on a footprint.
 */
class LocalFriendFootprintVoteClickListener implements View.OnClickListener {

	final LocalFriendFootprintActivity activity;

	LocalFriendFootprintVoteClickListener(LocalFriendFootprintActivity localFriendFootprintActivity) {
		activity = localFriendFootprintActivity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold the Footprint; with no vote nothing happens.
		Footprint footprint = (Footprint) v.getTag();
		if (null != footprint) {
			Vote vote = footprint.getFootprintVoteBO();
			if (null != vote) {
				activity.loadVotedPeoples(footprint.getFootprintID(), vote);
				// The loading mark is set after the request starts and shown by the notify that
				// follows.
				vote.setLoadingVotedPeoples(true);
				// The whole adapter is redrawn so the row picks up the loading flag.
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

}
