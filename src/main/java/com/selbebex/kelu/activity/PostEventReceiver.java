/*
 * Keeps the hall's in-memory posts in step with broadcasts from other screens. Every action reads
 * a post id from ORGANIZATION_POST_ID, defaulting to 0, and changes only the first post with that
 * id. The changes are adding one reply, setting the reply count, pinning, removing, or replacing
 * the vote behaviour and count. After a change the list is handed back to postAdapter.setList, and
 * a deletion also updates topPosts and its adapter.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.bean.OrganizationPost;

class PostEventReceiver extends BroadcastReceiver {
    final OrganizationHallActivity activity;

    PostEventReceiver(OrganizationHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.selbebex.kelu.organization.post.reply.succeed".equals(action)) {
            long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0L);
            // The loop stops at the first match. An id that is not in the list changes nothing,
            // and an intent without the extra only matches a post whose id is 0.
            for (OrganizationPost post : activity.posts) {
                if (post.getId() == postId) {
                    post.setReplyCount(post.getReplyCount() + 1);
                    activity.postAdapter.setList(activity.posts);
                    break;
                }
            }
        } else if ("com.selbebex.kelu.organization.post.reply.count".equals(action)) {
            long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0L);
            // The count comes from the ORGANIZATION_POST_REPLY_CONTENT extra; if that extra is
            // missing, the post's count becomes 0.
            long replyCount = intent.getLongExtra("ORGANIZATION_POST_REPLY_CONTENT", 0);
            for (OrganizationPost post : activity.posts) {
                if (post.getId() == postId) {
                    post.setReplyCount(replyCount);
                    activity.postAdapter.setList(activity.posts);
                    break;
                }
            }
        } else if ("com.selbebex.kelu.organization.post.reply.sticky".equals(action)) {
            long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0L);
            for (OrganizationPost post : activity.posts) {
                if (post.getId() == postId) {
                    // Only this post is marked top; unlike ConfirmStickPostClickListener, other
                    // posts keep their top flags.
                    post.setTop(true);
                    activity.postAdapter.setList(activity.posts);
                    break;
                }
            }
        } else if ("com.selbebex.kelu.organization.post.reply.del".equals(action)) {
            long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0L);
            for (OrganizationPost post : activity.posts) {
                if (post.getId() == postId) {
                    // The remove inside the for-each is followed at once by break, so the iterator
                    // never advances after the change and no ConcurrentModificationException is
                    // thrown.
                    activity.posts.remove(post);
                    activity.postAdapter.setList(activity.posts);
                    break;
                }
            }
            // A post can sit in both lists, so topPosts is searched separately; only this adapter
            // is notified explicitly.
            for (OrganizationPost post : activity.topPosts) {
                if (post.getId() == postId) {
                    activity.topPosts.remove(post);
                    activity.topPostAdapter.setTopPostList(activity.topPosts);
                    activity.topPostAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if ("com.selbebex.kelu.organization.post.reply.up.down".equals(action)) {
            long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0L);
            // Missing extras give behaviour 0 and count 0; PostUpDownClickListener sends 1 or -1
            // to the server.
            int behavior = intent.getIntExtra("ORGANIZATION_POST_BEHAVIOR", 0);
            long behaviorCount = intent.getLongExtra(
                    "ORGANIZATION_POST_BEHAVIOR_COUNT", 0);
            for (OrganizationPost post : activity.posts) {
                if (post.getId() == postId) {
                    post.setBehavior(behavior);
                    post.setBehaviorNumber(behaviorCount);
                    activity.postAdapter.setList(activity.posts);
                    break;
                }
            }
        }
    }
}
