/*
 * Applies a parsed footprint page to the friend fragment. It ends the refresh, clears the new-post
 * marker when this is a refresh, and then replaces or extends the footprint list. The list is
 * pushed to the adapter and the footer is updated. Finally it switches between the list and the
 * empty-state views.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;

class FriendFootprintUpdateRunnable implements Runnable {

    final FriendFootprintParseRunnable parent;

    /**
     * Raw list from FootprintJsonParser; it may be null or empty.
     */
    final ArrayList footprints;

    FriendFootprintUpdateRunnable(
            final FriendFootprintParseRunnable parent,
            final ArrayList footprints) {
        this.parent = parent;
        this.footprints = footprints;
    }

    @Override
    public void run() {
        parent.parent.friendFragment.onRefreshDone();
        // Only a refresh clears the new-post marker: the flag is saved as false for this uid and
        // reset in memory, a broadcast is sent with the clear-friend-new-post action, and the
        // badge view is hidden.
        if (parent.parent.friendFragment.hasNewPost && parent.parent.isRefresh) {
            parent.parent.friendFragment.app.saveHasNewPost(parent.parent.friendFragment.app.getUid(),
                    false);
            parent.parent.friendFragment.hasNewPost = false;
            Intent intent = new Intent();
            intent.setAction("com.selbebex.kelu.clear.friend.new.post");
            parent.parent.friendFragment.activity.sendBroadcast(intent);
            parent.parent.friendFragment.dynamicNewIv.setVisibility(View.GONE);
        }
        // A refresh replaces the shown items; a load-more page is appended after them.
        if (parent.parent.isRefresh) {
            parent.parent.friendFragment.footprintList.clear();
        }
        if (footprints != null && footprints.size() > 0) {
            parent.parent.friendFragment.footprintList.addAll(footprints);
        }
        parent.parent.friendFragment.footprintAdapter
                .setZoneFootprintList(parent.parent.friendFragment.footprintList);
        parent.parent.friendFragment.footprintAdapter.notifyDataSetChanged();
        parent.parent.friendFragment.updateFooterView();

        // Visibility follows the whole list, not this page, so a load-more page with no items
        // keeps a non-empty list visible.
        if (parent.parent.friendFragment.footprintList != null
                && parent.parent.friendFragment.footprintList.size() > 0) {
            parent.parent.friendFragment.dynamicLayout
                    .setBackgroundColor(Color.parseColor("#f3f8f9"));
            parent.parent.friendFragment.footprintListView.setVisibility(View.VISIBLE);
            parent.parent.friendFragment.noDynamicInfoTv.setVisibility(View.GONE);
        } else {
            parent.parent.friendFragment.dynamicLayout
                    .setBackgroundColor(Color.parseColor("#ffffff"));
            parent.parent.friendFragment.footprintListView.setVisibility(View.GONE);
            parent.parent.friendFragment.noDynamicInfoTv.setVisibility(View.VISIBLE);
        }
    }
}
