/*
 * Click handler for the left-hand vote button. Like the down-vote handler, it changes the shared
 * Vote in place, refreshes all rows through notifyDataSetChanged, and passes the root message ID
 * with -1 to the adapter's voteListener.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

/**
 * Records an up vote (value -1) on the left side. The left count is set to position + 1, so
 * position is the count before this vote; for example position 4 gives 5.
 */
class ZoneFootprintVoteUpClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Vote vote;
    final int position;
    final Footprint footprint;

    ZoneFootprintVoteUpClickListener(ZoneFootprintAdapter2 adapter, Vote vote, int position, Footprint footprint) {
        this.adapter = adapter;
        this.vote = vote;
        this.position = position;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View view) {
        // Only the left count is written; the right count stays as it was, even if myVote was 1
        // before this tap.
        this.vote.setLeftSupportedPeople(this.position + 1);
        this.vote.setMyVote(-1);
        this.vote.setDoVoted(true);
        // The local state is updated and redrawn before the listener is told, so the UI changes
        // even if no listener is set.
        this.adapter.notifyDataSetChanged();
        if (this.adapter.voteListener != null) {
            this.adapter.voteListener.onClickVote(this.footprint.getRootMsgID(), -1);
        }

    }
}
