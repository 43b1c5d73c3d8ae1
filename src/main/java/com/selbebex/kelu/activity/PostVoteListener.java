/*
 * Sends a vote for a post when the adapter reports an up or down click, mapping up to 1 and down
 * to -1 for behaviorOrgPost.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.OrganizationPostListAdapter;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class PostVoteListener implements OrganizationPostListAdapter.UpDownListener {
    final MyOrganizationPostActivity activity;

    PostVoteListener(MyOrganizationPostActivity organizationPostActivity) {
        activity = organizationPostActivity;
    }

    @Override
    public void onClickUpDown(long id, boolean isUp) {
        int vote;
        if (isUp) {
            vote = 1;
        } else {
            vote = -1;
        }
        OrganizationRequests.behaviorOrgPost(this.activity.app, id, vote);
    }
}
