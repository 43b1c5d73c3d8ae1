/*
 * Adapter callback for voting: an up vote becomes 1 and a down vote -1, sent with the thread id
 * through behaviorOrgPost, and no local post state is changed here.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.OrganizationPostListAdapter;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class PostUpDownClickListener implements OrganizationPostListAdapter.UpDownListener {
    final OrganizationHallActivity activity;

    PostUpDownClickListener(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickUpDown(long threadId, boolean isUp) {
        int behavior = isUp ? 1 : -1;
        OrganizationRequests.behaviorOrgPost(activity.app, threadId, behavior);
    }
}
