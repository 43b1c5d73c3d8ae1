/*
 * Click handler for the right-hand vote button. It writes the count, the choice and the voted flag
 * straight into the shared Vote object, refreshes every row through the adapter, and reports the
 * footprint's root message ID with 1.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

/**
 * Records a down vote (value 1) on the right side. The right count becomes position + 1; for
 * example position 0 gives 1.
 */
class ZoneFootprintVoteDownClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final Vote vote;
    final int position;
    final Footprint footprint;

    ZoneFootprintVoteDownClickListener(ZoneFootprintAdapter2 adapter, Vote vote, int position, Footprint footprint) {
        this.adapter = adapter;
        this.vote = vote;
        this.position = position;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View view) {
        // The count comes from position, not from the Vote's current value, so a second tap writes
        // the same number again.
        this.vote.setRightSupportedPeople(this.position + 1);
        this.vote.setMyVote(1);
        this.vote.setDoVoted(true);
        // The redraw happens first. The server-side callback runs only when voteListener is set.
        this.adapter.notifyDataSetChanged();
        if (this.adapter.voteListener != null) {
            this.adapter.voteListener.onClickVote(this.footprint.getRootMsgID(), 1);
        }

    }
}
