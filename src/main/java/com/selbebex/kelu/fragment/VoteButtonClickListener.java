/*
 * Starts a voters query for the Footprint stored as the clicked view's tag; untagged views and
 * footprints without a vote are ignored.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

class VoteButtonClickListener implements View.OnClickListener {

	final ZoneFootprintBrowseFragment fragment;

	VoteButtonClickListener(ZoneFootprintBrowseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Footprint footprint = (Footprint) v.getTag();
		if (footprint != null) {
			final Vote footprintVote = footprint.getFootprintVoteBO();
			if (footprintVote != null) {
				fragment.queryVotedPeoples(footprint.getFootprintID(), footprintVote);
				// Set right away so the redrawn row can show loading while the query runs.
				footprintVote.setLoadingVotedPeoples(true);
				fragment.footprintAdapter.notifyDataSetChanged();
			}
		}
	}
}
