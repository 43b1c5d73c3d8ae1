/*
 * Keeps the dynamic activity's footprint list in step with broadcasts about posting, replying,
 * like tips and distance. Post-related actions are only acted on when the FOOTPRINT_POST_ACTIVITY
 * extra names OrganizationDynamicActivity; the distance, tip, reply and comment-count actions have
 * no such filter. The ready-to-post action puts the pending footprint at the top and stores it as
 * selectedFootprint, and later success, failure or timeout actions update or drop that same entry.
 * Every change reaches the screen by resetting the adapter's list and calling
 * notifyDataSetChanged.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.bean.Footprint;

import java.util.Iterator;

class OrganizationFootprintReceiver extends BroadcastReceiver {
    final OrganizationDynamicActivity activity;

    OrganizationFootprintReceiver(OrganizationDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // On success the server's values are copied into the pending entry instead of replacing
        // it, except for type 7 footprints, which are added at the top when not already listed.
        if ("com.selbebex.kelu.footprint.post.success".equals(action)) {
            String activityName = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
            if ((activityName != null)
                    && (OrganizationDynamicActivity.class.getCanonicalName()
                    .equals(activityName))) {
                Footprint postedfootprint = (Footprint) intent
                        .getSerializableExtra("FOOTPRINT_BO");
                if (postedfootprint.getType() == 7) {
                    // indexOf relies on Footprint's equals; a footprint already in the list is
                    // left as is, so a repeated broadcast adds no duplicate.
                    int index = this.activity.footprintList
                            .indexOf(postedfootprint);
                    if (index == -1) {
                        this.activity.footprintList.add(0, postedfootprint);
                        this.activity.footprintAdapter
                                .setZoneFootprintList(this.activity.footprintList);
                        this.activity.footprintAdapter.notifyDataSetChanged();
                    }
                } else {
                    // For other types the object placed by the ready-to-post action is updated in
                    // place, keeping its list position; with no pending footprint the list is not
                    // touched.
                    if (this.activity.selectedFootprint != null) {
                        this.activity.selectedFootprint.setFootprintID(postedfootprint.getFootprintID());
                        this.activity.selectedFootprint.setRootMsgID(postedfootprint.getRootMsgID());
                        this.activity.selectedFootprint.setLeftTime(postedfootprint.getLeftTime());
                        this.activity.selectedFootprint.setReplyCount(postedfootprint.getReplyCount());
                        this.activity.footprintAdapter
                                .setZoneFootprintList(this.activity.footprintList);
                        this.activity.footprintAdapter.notifyDataSetChanged();
                    }
                }
                // Both app records are updated for any posted type, even when the list did not
                // change: the recent footprint ID keyed by author and organization, and the
                // new-footprint marker keyed by the current user.
                this.activity.app.updateRecentFootprintID2Latest(postedfootprint
                                .getAuthor().getUid(), this.activity.organizationId,
                        postedfootprint.getFootprintID());
                this.activity.app.saveOrgFootprintNew(this.activity.app
                        .getUid(), this.activity.organizationId,
                        postedfootprint.getFootprintID());
            }
        } else if ("com.selbebex.kelu.footprint.post.failed".equals(action)) {
            String activityName = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
            if ((activityName != null)
                    && (OrganizationDynamicActivity.class
                    .getCanonicalName()
                    .equals(activityName))) {
                Footprint tmpFootprint = (Footprint) intent
                        .getSerializableExtra("FOOTPRINT_BO");
                // On failure only a pending footprint that is not type 7 is taken back out;
                // selectedFootprint is cleared so a later broadcast cannot act on it again.
                if (tmpFootprint.getType() != 7) {
                    if (this.activity.selectedFootprint != null) {
                        this.activity.footprintList
                                .remove(this.activity.selectedFootprint);
                        this.activity.selectedFootprint = null;
                        this.activity.footprintAdapter
                                .setZoneFootprintList(this.activity.footprintList);
                        this.activity.footprintAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if ("com.selbebex.kelu.footprint.operation.timeout".equals(action)) {
            String activityName = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
            if ((activityName != null)
                    && (OrganizationDynamicActivity.class
                    .getCanonicalName()
                    .equals(activityName))) {
                Footprint tmpFootprint = (Footprint) intent
                        .getSerializableExtra("FOOTPRINT_BO");
                // Timeout is handled exactly like failure: the pending non-type-7 entry is removed
                // and selectedFootprint cleared.
                if (tmpFootprint.getType() != 7) {
                    if (this.activity.selectedFootprint != null) {
                        this.activity.footprintList
                                .remove(this.activity.selectedFootprint);
                        this.activity.selectedFootprint = null;
                        this.activity.footprintAdapter
                                .setZoneFootprintList(this.activity.footprintList);
                        this.activity.footprintAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if ("com.selbebex.kelu.footprint.ready.to.post".equals(action)) {
            String activityName = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
            if ((activityName != null)
                    && (OrganizationDynamicActivity.class
                    .getCanonicalName()
                    .equals(activityName))) {
                // selectedFootprint is overwritten even when POST_FOOTPRINT_BO is missing; it then
                // becomes null and the list is left alone.
                this.activity.selectedFootprint = (Footprint) intent
                        .getSerializableExtra("POST_FOOTPRINT_BO");
                Footprint tmpFootprint = (Footprint) intent
                        .getSerializableExtra("REPLACED_FOOTPRINT_BO");
                if (this.activity.selectedFootprint != null) {
                    // With a positive getReplacedMsgID and a REPLACED_FOOTPRINT_BO extra, that
                    // footprint is removed (matched by equals) before the new one goes to index 0;
                    // otherwise the new one is simply prepended.
                    if (this.activity.selectedFootprint.getReplacedMsgID() > 0L
                            && tmpFootprint != null) {
                        this.activity.footprintList.remove(tmpFootprint);
                    }
                    this.activity.footprintList.add(0, this.activity.selectedFootprint);
                    this.activity.footprintAdapter
                            .setZoneFootprintList(this.activity.footprintList);
                    this.activity.footprintAdapter.notifyDataSetChanged();
                    // Of all the actions, only this path calls updateFooter, after the list has
                    // grown.
                    this.activity.updateFooter();
                }
            }
        } else if ("com.selbebex.kelu.footprint.driftingzone.distance.refresh".equals(action)) {
            // Missing extras read as 0 and 0.0; a root ID of 0 skips the search.
            long rootMsgID = intent.getLongExtra(
                    "FOOT_PRINT_ROOTMSG_ID", 0L);
            double floatDistance = intent.getDoubleExtra(
                    "FOOTPRINT_ROOTMSG_FLOAT_DISTANCE", 0.0D);
            if (rootMsgID != 0L) {
                Iterator iterator = this.activity.footprintList.iterator();
                while (iterator.hasNext()) {
                    Footprint aFootprint = (Footprint) iterator
                            .next();
                    // The match compares the sent root ID with each footprint's own ID, not with
                    // its root ID.
                    if (rootMsgID == aFootprint.getFootprintID()) {
                        // Changes up to 0.00001 are ignored: stored 1.0 and received 1.000005
                        // differ by 0.000005, so nothing is redrawn. The break sits inside this
                        // test, so a match with an unchanged distance lets the loop go on.
                        if (Math.abs(aFootprint.getFloatDistance()
                                - floatDistance) > 0.00001D) {
                            aFootprint.setFloatDistance(floatDistance);
                            this.activity.footprintAdapter
                                    .setZoneFootprintList(this.activity.footprintList);
                            this.activity.footprintAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } else if ("com.selbebex.kelu.click.like.tip.disappear".equals(action)) {
            // This action only redraws the existing rows, guarded against a null adapter.
            if (this.activity.footprintAdapter != null) {
                this.activity.footprintAdapter.notifyDataSetChanged();
            }
        } else {
            // A successful reply adds one to the reply count of the first footprint whose root ID
            // matches; a missing ID reads as 0 and is searched for like any other value.
            if ("com.selbebex.kelu.footprint.reply.success".equals(action)) {
                long rootMsgId = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0L);
                Iterator iterator = this.activity.footprintList.iterator();
                while (iterator.hasNext()) {
                    Footprint footprint2 = (Footprint) iterator.next();
                    if (footprint2.getRootMsgID() == rootMsgId) {
                        footprint2.setReplyCount(1L + footprint2.getReplyCount());
                        this.activity.footprintAdapter.setZoneFootprintList(this.activity.footprintList);
                        this.activity.footprintAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if ("com.selbebex.kelu.footprint.comment.count.refresh".equals(action)) {
                long rootMsgId = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0L);
                long commentCount = intent.getLongExtra("FOOTPRINT_REPLY_COMMENT_COUNT", 0L);
                if (rootMsgId != 0L) {
                    Iterator iterator = this.activity.footprintList.iterator();
                    while (iterator.hasNext()) {
                        Footprint footprint2 = (Footprint) iterator.next();
                        // The count is only ever raised: with 5 stored, a broadcast of 3 leaves 5
                        // and a broadcast of 8 sets 8. Only the first footprint that matches and
                        // needs raising is changed.
                        if (rootMsgId == footprint2.getRootMsgID() && commentCount > footprint2.getReplyCount()) {
                            footprint2.setReplyCount(commentCount);
                            this.activity.footprintAdapter.setZoneFootprintList(this.activity.footprintList);
                            this.activity.footprintAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }
}
