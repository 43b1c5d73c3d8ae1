/*
 * Forwards vote clicks from ZoneFootprintAdapter2's list to the activity's voteMessage, passing
 * both ids unchanged.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.ZoneFootprintAdapter2.VoteClickListener;

class LocalFootprintVoteClickListener implements VoteClickListener {

    final OrganizationLocalFootprintActivity activity;

    LocalFootprintVoteClickListener(OrganizationLocalFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickVote(long argifid, int argvoteitemid) {
        activity.voteMessage(argifid, argvoteitemid);
    }
}
