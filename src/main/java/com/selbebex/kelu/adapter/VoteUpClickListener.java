/*
 * Records a vote for the right option in the footprint's local Vote and redraws the list. It then
 * reports the vote through the adapter's optional vote listener.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

class VoteUpClickListener implements View.OnClickListener {
    final Vote vote;
    final int position;
    final Footprint footprint;
    final ZoneFootprintAdapter3 adapter;

    VoteUpClickListener(ZoneFootprintAdapter3 adapter, Vote vote, int position, Footprint footprint) {
        this.adapter = adapter;
        this.vote = vote;
        this.position = position;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View v) {
        // Sets the right count to position plus one and my vote to 1, and marks the vote done. The
        // list is redrawn before the callback so the change shows at once.
        vote.setRightSupportedPeople(position+1);
        vote.setMyVote(1);
        vote.setDoVoted(true);
        adapter.notifyDataSetChanged();
        if(adapter.onClickVoteListener!=null){
            adapter.onClickVoteListener.onClickVote(footprint.getRootMsgID(),1);
        }
    }
}
