/*
 * On a tap of a vote button whose tag holds a Footprint, asks the activity to query the voters for
 * that footprint's Vote. It then marks the Vote as loading and redraws the list.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

class VoteButtonClickListener implements View.OnClickListener {

	VoteButtonClickListener(final MyOrganizationFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Footprint fp = (Footprint) v.getTag();
		// A view with no tag, or a footprint with no Vote, does nothing.
		if (fp != null) {
			final Vote footprintVoteBO = fp.getFootprintVoteBO();
			if (footprintVoteBO != null) {
				this.activity.queryVotedPeoples(fp.getFootprintID(),
						footprintVoteBO);
				footprintVoteBO.setLoadingVotedPeoples(true);
				this.activity.adapter.notifyDataSetChanged();
			}
		}
	}

	final MyOrganizationFootprintActivity activity;
}
