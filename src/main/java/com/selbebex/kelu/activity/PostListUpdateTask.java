/*
 * Merges a parsed page into MyOrganizationPostActivity's posts on the handler, pushes the degree
 * and the list to the adapter, updates the footer and ends loading.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

class PostListUpdateTask implements Runnable {
    final PostListParseTask parent;
    final ArrayList list;

    PostListUpdateTask(PostListParseTask task, ArrayList arrayList) {
        parent = task;
        list = arrayList;
    }

    @Override
    public void run() {
        // A non-refresh load clears posts first, so 20 held plus 10 received leaves 10, while a
        // refresh leaves 30.
        if (!this.parent.parent.isRefresh) {
            this.parent.parent.activity.posts.clear();
        }
        if (list != null && list.size() > 0) {
            this.parent.parent.activity.posts.addAll(list);
        }
        this.parent.parent.activity.adapter.setDegree(this.parent.parent.activity.selectedIndex);
        this.parent.parent.activity.adapter.setList(this.parent.parent.activity.posts);
        this.parent.parent.activity.updateFooter();
        this.parent.parent.activity.loading = false;
    }
}
