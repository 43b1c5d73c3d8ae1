/*
 * Adapter vote listener that passes the footprint id and the chosen option straight to the
 * fragment's voteMsg.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.adapter.ZoneFootprintAdapter3;

class FriendVoteClickListener implements ZoneFootprintAdapter3.OnVoteListener {

    final FriendFragment friendFragment;

    FriendVoteClickListener(final FriendFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void onClickVote(long pid, int choice) {
        friendFragment.voteMsg(pid, choice);
    }
}
