/*
 * Opens OrganizationHallPostReplyActivity for the tapped post, passing its id as
 * ORGANIZATION_POST_ID.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.selbebex.kelu.bean.OrganizationPost;

class PostItemClickListener implements AdapterView.OnItemClickListener {
    final OrganizationHallActivity activity;

    PostItemClickListener(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the item through parent's adapter keeps position aligned if the list view wraps
        // its adapter, for example with header rows. A null item is skipped, and any other item
        // must be an OrganizationPost.
        Adapter adapter = parent.getAdapter();
        Object object = adapter.getItem(position);
        if (object != null) {
            OrganizationPost post = (OrganizationPost) object;
            Intent intent = new Intent();
            intent.setClass(activity, OrganizationHallPostReplyActivity.class);
            intent.putExtra("ORGANIZATION_POST_ID", post.getId());
            activity.startActivity(intent);
        }
    }
}
