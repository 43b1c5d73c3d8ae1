/*
 * Keeps the post list of MyOrganizationPostActivity in step with broadcasts about one post,
 * matched by the ORGANIZATION_POST_ID extra. Depending on the action it adds one to the reply
 * count, sets the count, marks the post as top, removes it, or stores its behavior and behavior
 * number. It then hands the same posts list back to the adapter. The receiver edits the list the
 * activity owns in place, so the activity and adapter keep sharing the same post objects.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.bean.OrganizationPost;

class OrganizationPostBroadcastReceiver extends BroadcastReceiver {

	OrganizationPostBroadcastReceiver(final MyOrganizationPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String act = intent.getAction();
		if ("com.selbebex.kelu.organization.post.reply.succeed".equals(act)) {
			// A missing id extra reads as 0 and then matches only a post whose id is 0; each loop
			// stops at the first post with the id, so duplicates further down are left unchanged.
			final long postId = intent
					.getLongExtra("ORGANIZATION_POST_ID", 0);
			for (final OrganizationPost post : this.activity.posts) {
				if (post.getId() == postId) {
					post.setReplyCount(post.getReplyCount() + 1);
					this.activity.adapter.setList(this.activity.posts);
					break;
				}
			}
		} else if ("com.selbebex.kelu.organization.post.reply.count".equals(act)) {
			final long postId = intent
					.getLongExtra("ORGANIZATION_POST_ID", 0);
			final long replyCount = intent
					.getLongExtra("ORGANIZATION_POST_REPLY_CONTENT", 0);
			for (final OrganizationPost post : this.activity.posts) {
				if (post.getId() == postId) {
					post.setReplyCount(replyCount);
					this.activity.adapter.setList(this.activity.posts);
					break;
				}
			}
		} else if ("com.selbebex.kelu.organization.post.reply.sticky".equals(act)) {
			final long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0);
			for (final OrganizationPost post : this.activity.posts) {
				if (post.getId() == postId) {
					post.setTop(true);
					this.activity.adapter.setList(this.activity.posts);
					break;
				}
			}
		} else if ("com.selbebex.kelu.organization.post.reply.del".equals(act)) {
			final long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0);
			// The match is found first and removed after the loop, because removing from the list
			// while the for-each walks it would break the iterator on its next step.
			OrganizationPost deleteBo = null;
			for (final OrganizationPost post : this.activity.posts) {
				if (post.getId() == postId) {
					deleteBo = post;
					break;
				}
			}
			if (deleteBo != null) {
				this.activity.posts.remove(deleteBo);
				this.activity.adapter.setList(this.activity.posts);
			}
		} else if ("com.selbebex.kelu.organization.post.reply.up.down".equals(act)) {
			// Both behavior values default to 0 when their extras are absent, and they are written
			// together so the post never holds a behavior with a stale number.
			final long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0);
			final int behavior = intent.getIntExtra("ORGANIZATION_POST_BEHAVIOR", 0);
			final long behaviorNumber = intent.getLongExtra("ORGANIZATION_POST_BEHAVIOR_COUNT", 0);
			for (final OrganizationPost post : this.activity.posts) {
				if (post.getId() == postId) {
					post.setBehavior(behavior);
					post.setBehaviorNumber(behaviorNumber);
					this.activity.adapter.setList(this.activity.posts);
					break;
				}
			}
		}
		
	}

	final MyOrganizationPostActivity activity;
}
