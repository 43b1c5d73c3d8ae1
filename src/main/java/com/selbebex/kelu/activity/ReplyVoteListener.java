/*
 * Turns a vote click in the list into a request: a true backRate sends rate 1, a false one sends
 * -1, for the given post id through OrganizationRequests.behaviorOrgPost. No local state changes
 * here.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.OrganizationPostListAdapter;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class ReplyVoteListener implements OrganizationPostListAdapter.UpDownListener {
    final OrganizationHallPostReplyActivity activity;
    ReplyVoteListener(OrganizationHallPostReplyActivity act){
        activity = act;
    }
    @Override
    public void onClickUpDown(long id, boolean backRate) {
        boolean goodRate = backRate;
        int rate;
        if(goodRate)
            rate = 1;
        else
            rate= -1;
        OrganizationRequests.behaviorOrgPost(activity.app, id, rate);

    }

}
