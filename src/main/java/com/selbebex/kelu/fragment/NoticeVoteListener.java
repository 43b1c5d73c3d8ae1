/*
 * Redraws the notice list first, then sends the vote through NoticeFragment.voteMsg with the feed
 * id and the chosen myVote value.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.adapter.NoticeListAdapter;

class NoticeVoteListener implements NoticeListAdapter.OnItemVoteListener {
	NoticeVoteListener(final NoticeFragment fragment) {
		noticeFragment = fragment;
	}

	final NoticeFragment noticeFragment;

	@Override
	public void onItemVote(final long feedId, final int myVote) {
		noticeFragment.noticeAdapter.notifyDataSetChanged();
		noticeFragment.voteMsg(feedId, myVote);
	}
}
