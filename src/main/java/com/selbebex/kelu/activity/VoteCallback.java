/*
 * Passes the adapter's vote click, with the footprint id and the skip value, unchanged to the
 * activity's voteMsg method.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.FootprintAdapter;

class VoteCallback implements FootprintAdapter.VoteListener {

	VoteCallback(final MyOrganizationFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickVote(final long footpintID, final int skip) {
		this.activity.voteMsg(footpintID, skip);
	}

	final MyOrganizationFootprintActivity activity;
}
