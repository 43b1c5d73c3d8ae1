/*
 * Adapter vote callback that passes the footprint id and chosen option index straight to the
 * fragment's voteMessage.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.adapter.ZoneFootprintAdapter2;

class VoteItemClickForwarder implements ZoneFootprintAdapter2.VoteClickListener {

	final ZoneFootprintBrowseFragment fragment;

	VoteItemClickForwarder(ZoneFootprintBrowseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClickVote(final long footprintID, final int voteIndex) {
		fragment.voteMessage(footprintID, voteIndex);
	}
}
