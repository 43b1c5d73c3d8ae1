/*
 * Sticks the post held in the clicked view's tag: it sends stickThread for the post's id, marks
 * only posts with that id as top in the activity's list, and refreshes the adapter.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

import java.util.Iterator;

class StickPostClickListener implements View.OnClickListener {
    final PostPopupClickListener parent;
    final View postView;

    StickPostClickListener(PostPopupClickListener listener, View view) {
        parent = listener;
        postView = view;
    }

    @Override
    public void onClick(View v) {
        OrganizationPost selectedPost = (OrganizationPost) postView.getTag();
        if (selectedPost != null) {
            OrganizationRequests.stickThread(this.parent.activity.app, selectedPost.getId());
            // Every other post's top flag is cleared, so after the loop only entries matching the
            // selected id are top; sticking id 7 un-tops a previously stuck id 3.
            Iterator it = this.parent.activity.posts.iterator();
            while (it.hasNext()) {
                OrganizationPost post = (OrganizationPost) it.next();
                if (post.getId() == selectedPost.getId()) {
                    post.setTop(true);
                    selectedPost.setTop(true);
                } else {
                    post.setTop(false);
                }
            }
            this.parent.activity.adapter.setList(this.parent.activity.posts);
            this.parent.activity.adapter.notifyDataSetChanged();
        }
    }
}
