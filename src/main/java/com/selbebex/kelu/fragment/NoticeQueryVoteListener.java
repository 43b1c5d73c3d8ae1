/*
 * Forwards the adapter's vote-count query to NoticeFragment.loadVotedPeoples, passing the feed id
 * and the Vote object to be filled in.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.adapter.NoticeListAdapter;
import com.selbebex.kelu.bean.Vote;

class NoticeQueryVoteListener implements NoticeListAdapter.OnItemQueryVoteListener {
	NoticeQueryVoteListener(final NoticeFragment fragment) {
		noticeFragment = fragment;
	}

	final NoticeFragment noticeFragment;

	@Override
	public void onItemQueryVote(final long feedId, final Vote vote) {
		noticeFragment.loadVotedPeoples(feedId, vote);
	}
}
