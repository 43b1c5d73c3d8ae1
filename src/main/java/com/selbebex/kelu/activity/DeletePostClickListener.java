/*
 * Deletes the post stored as the tag of the clicked view: it marks the post deleted, sends the
 * delete request, broadcasts the post id and closes the activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class DeletePostClickListener implements View.OnClickListener {
    final OrganizationPostDeleteClickListener parent;
    final View postView;

    DeletePostClickListener(OrganizationPostDeleteClickListener listener, View view) {
        parent = listener;
        postView = view;
    }

    @Override
    public void onClick(View v) {
        // A view without an OrganizationPost tag does nothing.
        OrganizationPost post = (OrganizationPost) postView.getTag();
        if (post != null) {
            post.setDelete(true);
            OrganizationRequests.delOrgPost(this.parent.activity.app, post.getId());
            Intent intent = new Intent();
            // Receivers of the broadcast find the removed post by the ORGANIZATION_POST_ID extra.
            intent.putExtra("ORGANIZATION_POST_ID", post.getId());
            intent.setAction("com.selbebex.kelu.organization.post.reply.del");
            this.parent.activity.sendBroadcast(intent);
            this.parent.activity.finish();
        }
    }
}
