/*
 * Confirm action for pinning a post: it sends stickThread, then marks only the matching post in
 * activity.posts as top and reloads the adapter.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class ConfirmStickPostClickListener implements View.OnClickListener {
    final HallStickPostClickListener parent;
    /**
     * This is the row view whose tag carries the post; onClick's parameter is the confirm button.
     */
    final View v;

    ConfirmStickPostClickListener(HallStickPostClickListener parent, View v) {
        this.parent = parent;
        this.v = v;
    }

    @Override
    public void onClick(View v) {
        OrganizationPost post = (OrganizationPost) this.v.getTag();
        if (post != null) {
            OrganizationRequests.stickThread(parent.activity.app, post.getId());
            // After this loop exactly one id is top. For example, with ids 5, 7 and 9 and post 7
            // chosen, 7 becomes true and 5 and 9 become false. The tagged post is also set, in
            // case it is a different object from the list entry.
            for (OrganizationPost sticky : parent.activity.posts) {
                if (sticky.getId() == post.getId()) {
                    sticky.setTop(true);
                    post.setTop(true);
                } else {
                    sticky.setTop(false);
                }
            }
            parent.activity.postAdapter.setList(parent.activity.posts);
            parent.activity.postAdapter.notifyDataSetChanged();
        }
    }
}
