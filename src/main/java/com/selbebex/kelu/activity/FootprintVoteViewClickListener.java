/*
 * Handles a tap on a footprint's vote view. When the tagged Footprint carries a Vote, it asks the
 * activity to load who voted, flags the vote as loading and refreshes the adapter so the row
 * redraws in its loading state. Taps on views without a Footprint tag or without a vote do
 * nothing.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

class FootprintVoteViewClickListener implements View.OnClickListener {
    final LocalOrganizationFootprintActivity footprintActivity;

    FootprintVoteViewClickListener(LocalOrganizationFootprintActivity activity){
        this.footprintActivity = activity;
    }
    @Override
    public void onClick(View view) {
        Footprint footprint = (Footprint)view.getTag();
        if(footprint != null){
            Vote voteBO = footprint.getFootprintVoteBO();
            if(voteBO != null){
                footprintActivity.loadVotedPeople(footprint.getFootprintID(), voteBO);
                voteBO.setLoadingVotedPeoples(true);
                footprintActivity.footprintAdapter.notifyDataSetChanged();
            }
        }
    }
}
