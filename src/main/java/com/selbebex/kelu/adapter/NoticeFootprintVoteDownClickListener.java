/*
 * Down-vote click handler for a notice footprint's vote. It writes the new left-side count and
 * marks the user's vote as -1 and done. It then reports the footprint's root message id to the
 * adapter's footprint listener, if one is set.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.NoticeFootprint;
import com.selbebex.kelu.bean.Vote;

/**
 * Applies a down-vote locally before reporting it, so the UI updates without waiting.
 */
class NoticeFootprintVoteDownClickListener implements View.OnClickListener {

    final NoticeFootprintItem adapter;
    final Vote vote;
    /**
     * Taken as the count before the vote, so a value of 4 is stored as 5.
     */
    final int position;
    final NoticeFootprint footprint;

    NoticeFootprintVoteDownClickListener(NoticeFootprintItem adapter, Vote vote,
                           int position, NoticeFootprint footprint) {
        this.adapter = adapter;
        this.vote = vote;
        this.position = position;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View view) {
        // position + 1 is stored as the new left-side supporter count, so position must carry the
        // count before this vote.
        vote.setLeftSupportedPeople(position + 1);
        // Records the user's own choice, matching the -1 reported below.
        vote.setMyVote(-1);
        vote.setDoVoted(true);
        if(adapter.footprintListener != null){
            // -1 means a down-vote. Without a listener the change stays local only.
            adapter.footprintListener.onItemVote(footprint.getRootMsgID(), -1);
        }
    }
}
