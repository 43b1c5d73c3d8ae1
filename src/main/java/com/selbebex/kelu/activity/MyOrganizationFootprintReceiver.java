/*
 * Handles four broadcast actions: a drifting distance refresh, a reply success, a comment count
 * refresh and a delete success. Each of the three update actions walks the activity's footprints
 * list and stops at the first match. The adapter is only refreshed when a footprint actually
 * changed. The delete action only resets paging state when the list has become empty.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.bean.Footprint;

/**
 * Listens for footprint broadcasts and patches the matching entry in the activity's list in place,
 * then pushes the list back to the adapter.
 */
class MyOrganizationFootprintReceiver extends BroadcastReceiver {

	MyOrganizationFootprintReceiver(final MyOrganizationFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		final String act = intent.getAction();
		if ("com.selbebex.kelu.footprint.driftingzone.distance.refresh"
				.equals(act)) {
			final long rootMsgId = intent.getLongExtra(
					"FOOT_PRINT_ROOTMSG_ID", 0);
			final double distance = intent.getDoubleExtra(
					"FOOTPRINT_ROOTMSG_FLOAT_DISTANCE", 0);

			// An id of 0 means the extra was absent, since 0 is the default passed to
			// getLongExtra.
			if (rootMsgId == 0) {
				return;
			}

			// Distance updates match on the footprint id, while reply updates below match on the
			// root message id.
			for (final Footprint replyBo : this.activity.footprints) {
				if (rootMsgId == replyBo.getFootprintID()
						&& Math.abs(replyBo.getFloatDistance() - distance) > 0.00001) {
					replyBo.setFloatDistance(distance);
					this.activity.adapter
							.setList(this.activity.footprints);
					this.activity.adapter.notifyDataSetChanged();
					// Only the first match is updated.
					break;
				}
			}
		} else if ("com.selbebex.kelu.footprint.reply.success".equals(act)) {
			final long rootMsgId = intent.getLongExtra(
					"FOOT_PRINT_ROOTMSG_ID", 0);
			// No zero guard here: an intent without the id matches any footprint whose root
			// message id is 0.
			for (final Footprint replyBo : this.activity.footprints) {
				if (replyBo.getRootMsgID() == rootMsgId) {
					// Each broadcast adds exactly one reply, so the same broadcast delivered twice
					// counts twice.
					replyBo.setReplyCount(replyBo.getReplyCount() + 1);
					this.activity.adapter.setList(this.activity.footprints);
					this.activity.adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if ("com.selbebex.kelu.footprint.comment.count.refresh".equals(act)) {
			final long rootMsgId = intent.getLongExtra(
					"FOOT_PRINT_ROOTMSG_ID", 0);
			final long count = intent.getLongExtra(
					"FOOTPRINT_REPLY_COMMENT_COUNT", 0);
			if (rootMsgId == 0) {
				return;
			}

			for (final Footprint bo : this.activity.footprints) {
				if (rootMsgId == bo.getRootMsgID()
						&& count > bo.getReplyCount()) {
					bo.setReplyCount(count);
					this.activity.adapter
							.setList(this.activity.footprints);
					this.activity.adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if ("com.selbebex.kelu.footprint.del.success".equals(act)) {
			// An empty list after a delete resets hasMore and the footer.
			if (this.activity.footprints.size() == 0) {
				// Nothing is removed from the list here; this branch only reacts to the list being
				// empty.
				this.activity.hasMore = true;
				this.activity.updateFooter();
			}
		}
	}

	final MyOrganizationFootprintActivity activity;
}
