/*
 * Adapter callback that passes a vote tap, given as the footprint ID and the chosen poll option
 * index, unchanged to the activity's voteMsg.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.ZoneFootprintAdapter2;

class FootprintVoteClickCallback implements ZoneFootprintAdapter2.VoteClickListener {
    final LocalOrganizationFootprintActivity footprintActivity;

    FootprintVoteClickCallback(LocalOrganizationFootprintActivity activity){
        this.footprintActivity = activity;
    }

    @Override
    public void onClickVote(long footprintID, int pollIndex) {
        footprintActivity.voteMsg(footprintID, pollIndex);
    }
}
