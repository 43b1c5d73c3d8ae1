/*
 * Records a left-side vote on a footprint locally, redraws the list, then reports the vote to the
 * adapter's vote listener.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

class VoteLeftClickListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    final Vote vote;
    final int position;
    final Footprint footprint;

    VoteLeftClickListener(FootprintAdapter adapter, Vote vote, int position, Footprint footprint) {
        this.adapter = adapter;
        this.vote = vote;
        this.position = position;
        this.footprint = footprint;
    }

    public void onClick(View v) {
        // The count becomes the captured value plus one; for example, 4 gives 5.
        vote.setLeftSupportedPeople(position + 1);
        vote.setMyVote(-1);
        vote.setDoVoted(true);
        adapter.notifyDataSetChanged();
        // The listener is optional, so the local state change and the redraw happen either way.
        if (adapter.voteListener != null) {
            adapter.voteListener.onClickVote(footprint.getRootMsgID(), -1);
        }
    }
}
