/*
 * Applies a batch of parsed posts to the activity's list on the thread that runs it. A refresh
 * clears the list first, the new posts are appended, and the header is updated last in every case.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

class UpdatePostListRunnable implements Runnable {
    final OrganizationHallActivity activity;
    final boolean refresh;
    final ArrayList posts;
    final boolean saveToCache;

    UpdatePostListRunnable(OrganizationHallActivity activity, boolean refresh, ArrayList posts, boolean saveToCache) {
        this.activity = activity;
        this.refresh = refresh;
        this.posts = posts;
        this.saveToCache = saveToCache;
    }

    @Override
    public void run() {
        if (refresh) {
            // The list is cleared even when the batch is empty, so a refresh that returns no posts
            // leaves an empty list.
            activity.posts.clear();
        }
        if (posts != null && posts.size() > 0) {
            // Only a refresh that asks for caching by a joined user records maxThreadId through
            // updateRecentThreadID2Latest and saveOrgFormNew; load-more batches skip this.
            if (refresh && saveToCache && activity.joined) {
                activity.app.updateRecentThreadID2Latest(activity.app.getUid(),
                        activity.organizationId, activity.maxThreadId);
                activity.app.saveOrgFormNew(activity.app.getUid(),
                        activity.organizationId, activity.maxThreadId);
            }
            activity.posts.addAll(posts);
        }
        activity.updateHeader();
    }
}
