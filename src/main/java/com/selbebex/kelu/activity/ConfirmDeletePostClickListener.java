/*
 * Confirm action for deleting a post: it flags the post as deleted in memory, refreshes the list
 * and then sends the delete request.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class ConfirmDeletePostClickListener implements View.OnClickListener {
    final HallDeletePostClickListener parent;
    /**
     * This is the row view captured when the popup opened; its tag holds the post, while onClick's
     * own parameter is the confirm button.
     */
    final View v;

    ConfirmDeletePostClickListener(HallDeletePostClickListener parent, View v) {
        this.parent = parent;
        this.v = v;
    }

    @Override
    public void onClick(View v) {
        OrganizationPost post = (OrganizationPost) this.v.getTag();
        if (post != null) {
            // The local flag is set before the request, so the list changes without waiting for
            // the server's answer.
            post.setDelete(true);
            parent.activity.postAdapter.notifyDataSetChanged();
            OrganizationRequests.delOrgPost(parent.activity.app, post.getId());
        }
    }
}
