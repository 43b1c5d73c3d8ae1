/*
 * Up-vote click handler for a notice footprint's vote. It updates the right-side count and marks
 * the user's vote as 1 and done. It then passes the footprint's root message id to the adapter's
 * footprint listener, if there is one.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.NoticeFootprint;
import com.selbebex.kelu.bean.Vote;

/**
 * Applies an up-vote locally before reporting it, so the UI updates without waiting.
 */
class NoticeFootprintVoteUpClickListener implements View.OnClickListener {

    final NoticeFootprintItem adapter;
    final Vote vote;
    /**
     * Treated as the right-side count before this vote; 7 becomes 8.
     */
    final int position;
    final NoticeFootprint footprint;

    NoticeFootprintVoteUpClickListener(NoticeFootprintItem adapter, Vote vote,
                         int position, NoticeFootprint footprint) {
        this.adapter = adapter;
        this.vote = vote;
        this.position = position;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View view) {
        // position + 1 is stored as the new right-side supporter count, so position must carry the
        // count before this vote.
        vote.setRightSupportedPeople(position + 1);
        vote.setMyVote(1);
        vote.setDoVoted(true);
        // With no listener set, only the local Vote object changes.
        if(adapter.footprintListener != null){
            // 1 means an up-vote, matching setMyVote(1) above.
            adapter.footprintListener.onItemVote(footprint.getRootMsgID(), 1);
        }
    }
}
