/*
 * Updates the organization footprint list in LocalOrganizationFootprintActivity when footprint
 * broadcasts arrive, working directly on the activity's footprintList, adapter and placeholder
 * views. A post success swaps the replaced entry for the new footprint. A replace failure only
 * drops the replaced entry. Reply-count, reply and distance broadcasts change one matching entry
 * in place and redraw. Check-in or check-out of an organization reloads the whole list.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.ErrorCodes;

class FootprintBroadcastReceiver extends BroadcastReceiver {

	final LocalOrganizationFootprintActivity activity;
	
	FootprintBroadcastReceiver(LocalOrganizationFootprintActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.footprint.post.success".equals(action)){
			String fromActivity = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
			// Only posts started from this activity are handled, identified by its canonical class
			// name in the extra, so broadcasts meant for other screens are ignored.
			if(fromActivity==null || !(LocalOrganizationFootprintActivity.class.getCanonicalName().equals(fromActivity))) return;
			
			Footprint footprint = (Footprint) intent.getSerializableExtra("FOOTPRINT_BO");
			// A usable success needs both a positive server ID for the new footprint and a
			// positive ID of the footprint it replaced.
			if(footprint==null || footprint.getFootprintID()<=0 || footprint.getReplacedMsgID()<=0) return;
			
			Footprint remoevFootprint = null;
			// The replaced entry is found by comparing its footprint ID with replacedMsgID, and
			// the search stops at the first match.
			for(Footprint tmpFootprint:activity.footprintList){
				if (footprint.getReplacedMsgID() == tmpFootprint.getFootprintID()) {
					remoevFootprint = tmpFootprint;
					break;
				}
			}
			activity.footprintList.remove(remoevFootprint);
			// The new footprint goes to the top only when the activity reports its organization as
			// joined; otherwise the replaced entry just disappears.
			if(activity.isOrganizationJoined(footprint)) activity.footprintList.add(0, footprint);
			// An empty list shows the no-footprint view inside the joined container. A non-empty
			// list hides every placeholder, pushes the list to the adapter and refreshes the
			// footer.
			if(activity.footprintList.size() == 0){
				activity.noOrganizationView.setVisibility(View.GONE);
				activity.recommendOrgView.setVisibility(View.GONE);
				activity.noFootprintView.setVisibility(View.VISIBLE);
				activity.joinedOrgContainer.setVisibility(View.VISIBLE);
				return;
			}else{
				activity.noOrganizationView.setVisibility(View.GONE);
				activity.recommendOrgView.setVisibility(View.GONE);
				activity.noFootprintView.setVisibility(View.GONE);
				activity.joinedOrgContainer.setVisibility(View.VISIBLE);
				activity.footprintAdapter.setZoneFootprintList(activity.footprintList);
				activity.footprintAdapter.notifyDataSetChanged();
				activity.updateFooterViews();
			}
		} else if ("com.selbebex.kelu.footprint.post.failed".equals(action)) {
			String fromActivity = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
			if(fromActivity==null || !(LocalOrganizationFootprintActivity.class.getCanonicalName().equals(fromActivity))) return;
			
			Footprint footprint = (Footprint) intent.getSerializableExtra("FOOTPRINT_BO");
			// This branch acts only for footprints that never received a server ID (0 or below)
			// and only for the ERR_MSG_REPLACED error code. It removes the replaced entry and adds
			// nothing.
			if(footprint==null || footprint.getFootprintID()>0) return;
			int errorCode = intent.getIntExtra("ERROR_CODE", 0);
			if(errorCode != ErrorCodes.ERR_MSG_REPLACED) return;
			Footprint remoevFootprint = null;
			for (Footprint tmpFootprint : activity.footprintList) {
				if (footprint.getReplacedMsgID() == tmpFootprint.getFootprintID()) {
					remoevFootprint = tmpFootprint;
					break;
				}
			}
			activity.footprintList.remove(remoevFootprint);
			if(activity.footprintList.size() == 0){
				activity.noOrganizationView.setVisibility(View.GONE);
				activity.recommendOrgView.setVisibility(View.GONE);
				activity.noFootprintView.setVisibility(View.VISIBLE);
				activity.joinedOrgContainer.setVisibility(View.VISIBLE);
				return;
			}else{
				activity.noOrganizationView.setVisibility(View.GONE);
				activity.recommendOrgView.setVisibility(View.GONE);
				activity.noFootprintView.setVisibility(View.GONE);
				activity.joinedOrgContainer.setVisibility(View.VISIBLE);
				activity.footprintAdapter.setZoneFootprintList(activity.footprintList);
				activity.footprintAdapter.notifyDataSetChanged();
				activity.updateFooterViews();
			}
		} else if ("com.selbebex.kelu.footprint.comment.count.refresh"
				.equals(action)) {
			// Entries are matched here by root message ID, not by footprint ID.
			long footprintID = intent.getLongExtra(
					"FOOT_PRINT_ROOTMSG_ID", 0);
			long replyCount = intent.getLongExtra(
					"FOOTPRINT_REPLY_COMMENT_COUNT", 0);
			if (footprintID == 0)
				return;
			for (Footprint footprint : activity.footprintList) {
				if (footprintID != footprint.getRootMsgID())
					continue;
				// Counts only grow: with a stored count of 5, a broadcast count of 3 or 5 is
				// skipped and a count of 7 is applied.
				if (replyCount <= footprint.getReplyCount())
					continue;
				footprint.setReplyCount(replyCount);
				activity.footprintAdapter.setZoneFootprintList(activity.footprintList);
				activity.footprintAdapter.notifyDataSetChanged();
				return;
			}
		} else if ("com.selbebex.kelu.footprint.reply.success".equals(action)) {
			// There is no zero guard here, and only the first entry with this root ID gets its
			// count raised by one.
			long footprintID = intent.getLongExtra(
					"FOOT_PRINT_ROOTMSG_ID", 0);
			for (Footprint footprint : activity.footprintList) {
				if (footprintID != footprint.getRootMsgID())
					continue;
				footprint.setReplyCount(footprint.getReplyCount() + 1);
				activity.footprintAdapter.setZoneFootprintList(activity.footprintList);
				activity.footprintAdapter.notifyDataSetChanged();
				return;
			}
		} else if ("com.selbebex.kelu.footprint.driftingzone.distance.refresh"
				.equals(action)) {
			long footprintID = intent.getLongExtra(
					"FOOT_PRINT_ROOTMSG_ID", 0);
			double distance = intent.getDoubleExtra(
					"FOOTPRINT_ROOTMSG_FLOAT_DISTANCE", 0);
			if (footprintID == 0)
				return;

			// Distance updates match on footprint ID and apply only when the change exceeds
			// 0.00001. For example, 1.2 against 1.200005 differs by 0.000005 and is skipped.
			for (Footprint footprint : activity.footprintList) {
				if (footprintID != footprint.getFootprintID())
					continue;
				if (Math.abs(footprint.getFloatDistance() - distance) > 0.00001) {
					footprint.setFloatDistance(distance);
					activity.footprintAdapter.setZoneFootprintList(activity.footprintList);
					activity.footprintAdapter.notifyDataSetChanged();
					return;
				} else {
					continue;
				}
			}
		} else if ("com.selbebex.kelu.check.in.organization.succeed".equals(action)
				|| "com.selbebex.kelu.check.out.organization.succeed".equals(action)) {
			activity.loadFootprints(false);
		}
	}
}
