/*
 * Bridges ZoneFootprintAdapter2's vote button callback to LocalFriendFootprintActivity.voteMsg, so
 * the adapter reports votes through its own interface.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.ZoneFootprintAdapter2.VoteClickListener;

/**
 * 投票按钮点击回调方法
 */
class LocalFriendFootprintVoteClickCallback implements VoteClickListener {
	
	/**
	 * This activity receives every vote passed through this callback.
	 */
	final LocalFriendFootprintActivity activity;
	
	LocalFriendFootprintVoteClickCallback(LocalFriendFootprintActivity activity){
		this.activity = activity;
	}

	/**
	 * Sends the message id and the chosen option index to the activity without changing them.
	 */
	@Override
	public void onClickVote(final long msgID, final int voteIndex) {
		activity.voteMsg(msgID, voteIndex);
	}
}
