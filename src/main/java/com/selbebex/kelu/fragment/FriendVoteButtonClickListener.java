/*
 * Click handler for a footprint's vote button. The clicked view's tag must hold the Footprint.
 * When that footprint carries a Vote, the fragment queries who voted and the row is redrawn in a
 * loading state.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

class FriendVoteButtonClickListener implements View.OnClickListener {

    final FriendFragment friendFragment;

    FriendVoteButtonClickListener(final FriendFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void onClick(View v) {
        Footprint footprint = (Footprint) v.getTag();
        if (footprint != null) {
            Vote vote = footprint.getFootprintVoteBO();
            if (vote != null) {
                friendFragment.queryVotedPeoples(footprint.getFootprintID(), vote);
                // The loading flag is set after the query starts; FriendVoteStatusCallback clears
                // it on both success and failure.
                vote.setLoadingVotedPeoples(true);
                friendFragment.footprintAdapter.notifyDataSetChanged();
            }
        }
    }
}
