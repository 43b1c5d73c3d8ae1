/*
 * Routes app broadcasts to one ZoneFootprintBrowseFragment by reading and writing that fragment's
 * fields directly. Posting works through welcomeFootprint as a placeholder. ready.to.post puts it
 * at the top of footprintDataList, post.success copies server fields into it, and post.failed or
 * operation.timeout removes it while its ID is still zero or below. Other actions patch single
 * list entries (distance, likes, reply counts), run the explore-new-land flow and its layout,
 * cache zone user info, and update the floating music player. Every list change here is followed
 * by handing the list back to footprintAdapter and calling notifyDataSetChanged.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.database.dao.TimedContent;

import java.util.ArrayList;

/**
 * 通用广播接收器
 */
class FootprintEventReceiver extends BroadcastReceiver {

	/**
	 * Owning fragment. Most branches use footprintAdapter, the list and the views without null
	 * checks, so these must exist before a broadcast arrives.
	 */
	final ZoneFootprintBrowseFragment fragment;

	FootprintEventReceiver(ZoneFootprintBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null or unknown action matches no branch and does nothing, because every comparison
		// calls equals on the string literal.
		final String action = intent.getAction();
		if ("com.selbebex.kelu.footprint.post.success".equals(action)) {
			Footprint postedFootprint = (Footprint) intent.getSerializableExtra("FOOTPRINT_BO");
			// Type 7 footprints are prepended as new entries. Any other type completes the
			// placeholder that ready.to.post inserted.
			if (postedFootprint.getType() == 7) {
				// A repeated delivery of an equal footprint is ignored, so the entry is not added
				// twice and the organization records are not written again.
				if (!fragment.footprintDataList.contains(postedFootprint)) {
					fragment.footprintDataList.add(0, postedFootprint);
					fragment.footprintAdapter.setZoneFootprintList(fragment.footprintDataList);
					fragment.footprintAdapter.notifyDataSetChanged();
					Organization orgFootprintBelongsTo = postedFootprint.getFootprintOrganizationBO();
					if (orgFootprintBelongsTo != null) {
						// Records the posted ID for the current user and the footprint's
						// organization, both as the latest and as new. Footprints without an
						// organization skip this.
						fragment.app.updateRecentFootprintID2Latest(
								fragment.app.getUid(),
								orgFootprintBelongsTo
										.getOrganizationID(),
								postedFootprint.getFootprintID());
						fragment.app.saveOrgFootprintNew(
								fragment.app.getUid(),
								orgFootprintBelongsTo
										.getOrganizationID(),
								postedFootprint.getFootprintID());
					}
				}
			} else {
				// With no placeholder there is nothing to complete, so the broadcast is dropped
				// for non-type-7 posts.
				if (fragment.welcomeFootprint != null) {
					// Copies the server-side fields onto the placeholder object that is already in
					// the list. The entry is updated in place, keeping its position and its other
					// fields.
					fragment.welcomeFootprint.setFootprintImageBOList(postedFootprint.getFootprintImageBOList());
					fragment.welcomeFootprint.setFootprintVoteBO(postedFootprint.getFootprintVoteBO());
					fragment.welcomeFootprint.setFootprintID(postedFootprint.getFootprintID());
					fragment.welcomeFootprint.setRootMsgID(postedFootprint.getRootMsgID());
					fragment.welcomeFootprint.setLeftTime(postedFootprint.getLeftTime());
					fragment.welcomeFootprint.setReplyCount(postedFootprint.getReplyCount());
					fragment.footprintAdapter.setZoneFootprintList(fragment.footprintDataList);
					fragment.footprintAdapter.notifyDataSetChanged();
					// The organization is taken from the placeholder, not from the posted
					// footprint, while the ID recorded is the posted one.
					Organization orgFootprintBelongsTo = fragment.welcomeFootprint.getFootprintOrganizationBO();
					if (orgFootprintBelongsTo != null) {
						fragment.app.updateRecentFootprintID2Latest(
								fragment.app.getUid(),
								orgFootprintBelongsTo
										.getOrganizationID(),
								postedFootprint.getFootprintID());
						fragment.app.saveOrgFootprintNew(
								fragment.app.getUid(),
								orgFootprintBelongsTo
										.getOrganizationID(),
								postedFootprint.getFootprintID());
					}
				}
			}
		} else if ("com.selbebex.kelu.footprint.post.failed".equals(action)) {
			Footprint footprint = (Footprint) intent.getSerializableExtra("FOOTPRINT_BO");
			// Only a non-type-7 placeholder whose ID is still zero or below is removed. One that a
			// success broadcast has given a positive ID stays in the list.
			if (footprint != null && footprint.getType() != 7 && fragment.welcomeFootprint != null && fragment.welcomeFootprint.getFootprintID() <= 0) {
				fragment.footprintDataList.remove(fragment.welcomeFootprint);
				// Clearing the field makes later success or failure broadcasts skip the removed
				// entry.
				fragment.welcomeFootprint = null;
				fragment.footprintAdapter.setZoneFootprintList(fragment.footprintDataList);
				fragment.footprintAdapter.notifyDataSetChanged();
			}
		} else if ("com.selbebex.kelu.footprint.operation.timeout".equals(action)) {
			Footprint footprint = (Footprint) intent.getSerializableExtra("FOOTPRINT_BO");
			// Same removal rule as for a failed post.
			if (footprint.getType() != 7 && fragment.welcomeFootprint != null && fragment.welcomeFootprint.getFootprintID() <= 0) {
				fragment.footprintDataList.remove(fragment.welcomeFootprint);
				fragment.welcomeFootprint = null;
				fragment.footprintAdapter.setZoneFootprintList(fragment.footprintDataList);
				fragment.footprintAdapter.notifyDataSetChanged();
			}
		} else if ("com.selbebex.kelu.footprint.driftingzone.distance.refresh".equals(action)) {
			// A missing root ID reads as 0, and then the branch is skipped.
			long rootMsgId = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0L);
			double lastDistance = intent.getDoubleExtra("FOOTPRINT_ROOTMSG_FLOAT_DISTANCE", 0d);
			if (rootMsgId != 0) {
				for (Footprint item : fragment.footprintDataList) {
					// The root message ID is compared with each entry's footprint ID, and only the
					// first match changes. Differences up to 1e-05 count as equal: a stored 12.5
					// and an incoming 12.500004 differ by 0.000004, so nothing is redrawn.
					if (rootMsgId == item.getFootprintID()
							&& Math.abs(item.getFloatDistance() - lastDistance) > 1e-05) {
						item.setFloatDistance(lastDistance);
						fragment.footprintAdapter.setZoneFootprintList(fragment.footprintDataList);
						fragment.footprintAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else if ("com.selbebex.kelu.click.like.tip.disappear".equals(action)) {
			// Redraw only; the list itself is unchanged.
			if (fragment.footprintAdapter != null) {
				fragment.footprintAdapter.notifyDataSetChanged();
			}
		} else if ("com.selbebex.kelu.footprint.like.success".equals(action)) {
			long likeFootprintId = intent.getLongExtra("FOOT_PRINT_ID", 0L);
			String entryClsName = intent.getStringExtra("FOOTPRINT_LIKE_SOURCE");
			// Likes reported by this fragment's own class are skipped. For likes from anywhere
			// else, every entry with that ID is marked liked and its like tip hidden. There is no
			// break, so the adapter is refreshed once per match.
			if (fragment.footprintDataList != null && 
					!ZoneFootprintBrowseFragment.class.getCanonicalName().equals(entryClsName)) {
				for (Footprint f : fragment.footprintDataList) {
					if (f.getFootprintID() == likeFootprintId) {
						f.setLike(true);
						f.setShowClickLike(false);
						fragment.footprintAdapter.setZoneFootprintList(fragment.footprintDataList);
						fragment.footprintAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if ("com.selbebex.kelu.footprint.ready.to.post".equals(action)) {
			// The field is overwritten on every ready.to.post broadcast, even when the footprint
			// is not inserted.
			fragment.welcomeFootprint = (Footprint) intent.getSerializableExtra("POST_FOOTPRINT_BO");
			Footprint replacedFootprint = (Footprint) intent.getSerializableExtra("REPLACED_FOOTPRINT_BO");
			// Only a footprint without a positive ID is shown as the placeholder.
			if (fragment.welcomeFootprint != null && fragment.welcomeFootprint.getFootprintID() <= 0) {
				// When the post replaces an earlier message and that footprint was sent along, the
				// old entry is removed first, so the old and new versions are not both listed.
				if (fragment.welcomeFootprint.getReplacedMsgID() > 0
						&& replacedFootprint != null) {
					fragment.footprintDataList.remove(replacedFootprint);
				}
				fragment.footprintDataList.add(0, fragment.welcomeFootprint);
				fragment.footprintAdapter.setZoneFootprintList(fragment.footprintDataList);
				fragment.footprintAdapter.notifyDataSetChanged();
			}
		} else if ("com.selbebex.kelu.footprint.reply.success"
				.equals(action)) {
			// A missing extra reads as 0, which then matches the first entry whose root message ID
			// is 0.
			long targetRootMsgId = intent.getLongExtra(
					"FOOT_PRINT_ROOTMSG_ID", 0L);
			for (Footprint f : fragment.footprintDataList) {
				if (f.getRootMsgID() == targetRootMsgId) {
					// Adds exactly one reply to the first matching entry only.
					f.setReplyCount(f.getReplyCount() + 1);
					fragment.footprintAdapter.setZoneFootprintList(fragment.footprintDataList);
					fragment.footprintAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else if ("com.selbebex.kelu.can.do".equals(action)
				|| "com.selbebex.kelu.net.available".equals(action)) {
			// Locating starts at most once. The flag is set before startLocating, so another
			// can.do or net.available broadcast during the search does nothing, and no search
			// starts once the app has explored land.
			if (!fragment.locatingInProgress && !fragment.app.isHasExploreLand()) {
				fragment.locatingInProgress = true;
				fragment.relocateRequested = false;
				fragment.startLocating(true);
			}
		} else if ("com.selbebex.kelu.expore.newland.succeed"
				.equals(action)) {
			fragment.hasShownExploreLand = false;
			if (fragment.postMenuButtonRl != null) {
				fragment.postMenuButtonRl.setVisibility(View.VISIBLE);
			}
			// While this is true, network.state broadcasts leave the explore layout hidden.
			fragment.exploreLandPending = true;
			fragment.app.setHasExploreLand(true);
			fragment.app.setIsHome(false);
			fragment.exploreLandLayout.setVisibility(View.GONE);
			boolean isNamed = intent.getBooleanExtra("ISNAMED", false);
			@SuppressWarnings("unchecked")
			ArrayList<Zone> landZoneList = (ArrayList<Zone>) intent
					.getSerializableExtra("ZONE_LIST");
			// Three outcomes. A named result with exactly one zone goes to that zone. A named
			// result with any other count, or a null list, looks for the zone the fragment already
			// holds. An unnamed result opens ZoneNewLandFragment with no arguments.
			if (isNamed) {
				if (landZoneList != null && landZoneList.size() == 1) {
					Zone newZone = landZoneList.get(0);
					if (newZone != null) {
						fragment.app.saveZone(newZone);
						if (!newZone.isClosed()) {
							// enterZone gets the new zone ID directly. fragment.zoneId is updated
							// only after finish.yourself is broadcast, and footprints are reloaded
							// only when refreshNow is false.
							fragment.enterZone(newZone.getZoneID());
							Intent i = new Intent();
							i.setAction("com.selbebex.kelu.finish.yourself");
							fragment.activity.sendBroadcast(i);
							fragment.zoneId = newZone.getZoneID();
							if (!fragment.refreshNow) {
								fragment.reloadFootprints();
							}
						} else {
							// A closed zone is saved but not entered; its info screen opens
							// instead.
							fragment.openZoneInfo(newZone);
						}
					}
				} else {
					// Matches by fragment.zoneId. An empty list, or one with no matching zone,
					// leaves this null.
					Zone landedZone = null;
					if (landZoneList != null) {
						for (Zone zone : landZoneList) {
							if (fragment.zoneId != zone.getZoneID()) {
								continue;
							}
							landedZone = zone;
							break;
						}
					}
					if (landedZone != null) {
						fragment.app.saveZone(landedZone);
						if (!landedZone.isClosed()) {
							fragment.enterZone(fragment.zoneId);
							if (!fragment.refreshNow) {
								fragment.reloadFootprints();
							}
						} else {
							fragment.openZoneInfo(landedZone);
						}
					} else {
						// No zone matches the current one, so the whole list, possibly null, is
						// passed to ZoneNewLandFragment.
						Intent i = new Intent();
						i.setAction("com.selbebex.kelu.finish.yourself");
						fragment.activity.sendBroadcast(i);
						Bundle b = new Bundle();
						b.putSerializable("ZONE_LIST", landZoneList);
						ZoneNewLandFragment zf = new ZoneNewLandFragment();
						zf.setArguments(b);
						fragment.activity.showFragment(zf);
					}
				}
			} else {
				Intent i = new Intent();
				i.setAction("com.selbebex.kelu.finish.yourself");
				fragment.activity.sendBroadcast(i);
				ZoneNewLandFragment zf = new ZoneNewLandFragment();
				fragment.activity.showFragment(zf);
			}

		} else if ("com.selbebex.kelu.expore.newland.failed"
				.equals(action)) {
			fragment.exploreLandPending = false;
			// The retry layout stays hidden while the activity's network-disconnected bar is
			// visible.
			if (fragment.activity.getNetworkDisconnectedRl().getVisibility() == View.VISIBLE) {
				fragment.exploreLandLayout.setVisibility(View.GONE);
			} else {
				fragment.exploreLandLayout.setVisibility(View.VISIBLE);
			}
			// Stops the rotation, then swaps the locating views for the error tip and retry
			// button.
			fragment.exploreLandRotateImg.clearAnimation();
			fragment.exploreLandRotateImg.setVisibility(View.GONE);
			fragment.exploreLandLocatingTip.setVisibility(View.GONE);
			fragment.exploreLandErrorTip.setVisibility(View.VISIBLE);
			fragment.exploreLandRetryBtn.setVisibility(View.VISIBLE);
		} else if ("com.selbebex.kelu.footprint.comment.count.refresh"
				.equals(action)) {
			long targetRootMsgId = intent.getLongExtra(
					"FOOT_PRINT_ROOTMSG_ID", 0L);
			long commentCount = intent.getLongExtra(
					"FOOTPRINT_REPLY_COMMENT_COUNT", 0L);
			if (targetRootMsgId != 0) {
				for (Footprint item : fragment.footprintDataList) {
					if (targetRootMsgId == item.getRootMsgID()
							&& commentCount > item.getReplyCount()) {
						item.setReplyCount(commentCount);
						fragment.footprintAdapter.setZoneFootprintList(fragment.footprintDataList);
						fragment.footprintAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else if ("com.selbebex.kelu.network.state".equals(action)) {
			int layoutState = intent.getIntExtra(
					"NETWORK_LAYOUT_STATE", -1);
			// State 0 hides the explore layout. Any other value, including -1 when the extra is
			// missing, may show it again.
			if (layoutState == 0) {
				if (fragment.exploreLandLayout.getVisibility() == View.VISIBLE) {
					fragment.exploreLandLayout.setVisibility(View.GONE);
				}
			} else {
				// Shown again only if no exploration is pending, the layout is currently gone, and
				// the app has not explored land yet.
				if (!fragment.exploreLandPending
						&& fragment.exploreLandLayout.getVisibility() == View.GONE) {
					Log.v("ZoneFootprintBrowseFragment", "exploreSuccess : "
							+ fragment.exploreLandPending);
					if (fragment.app.isHasExploreLand()) {
						fragment.exploreLandLayout.setVisibility(View.GONE);
					} else {
						fragment.exploreLandLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if ("com.selbebex.kelu.footprint.query.timeout"
				.equals(action)) {
			// 记录刷新同步的最新时间
			fragment.app.saveRefreshMessageTime(System.currentTimeMillis());
			fragment.notifyDataChanged();
			fragment.app.showToast(R.string.query_data_timeout, false);
		} else if ("com.selbebex.kelu.recover.zoneuserinfo.succeed"
				.equals(action)) {
			// With JSON present, the response is cached with the current time under a key made of
			// the zone-message URL followed by the app's zone ID and user ID, and the view is
			// updated with true. Otherwise nothing is cached and the view is updated with false.
			if (intent.getStringExtra("json") != null) {
				// 缓存地图中用户的个人信息
				TimedContent cache = new TimedContent();
				cache.setContent(intent.getStringExtra("json"));
				cache.setTime(System.currentTimeMillis());
				cache.setUrl(ServerUrls.getZoneFootPrintMsgInfoUrl
						+ fragment.app.getZoneID() + fragment.app.getUid());
				fragment.cacheDb.saveCache(cache);
				fragment.updataZoneOrganizationView(true, intent.getExtras());
			} else {
				fragment.updataZoneOrganizationView(false, intent.getExtras());
			}
		} else if ("BROADCAST_MUSIC_PLAY_START".equals(action)) {
			String musicName = intent.getStringExtra("MUSIC_NAME");
			String singerName = intent.getStringExtra("MUSIC_SINGER");
			fragment.musicTitleTv.setText(musicName);
			fragment.musicSubtitleTv.setText(" - " + singerName);
			// The tag is set to the same drawable ID as the image in every music branch (pause
			// while playing, play after completion), so the tag matches the icon shown.
			fragment.musicPlayImg.setTag(R.drawable.float_music_pause_img);
			fragment.musicPlayImg.setImageResource(R.drawable.float_music_pause_img);
		} else if ("BROADCAST_MUSIC_PLAY_REFRESH".equals(action)) {
			int progress = intent.getIntExtra("MUSIC_PROGRESS", 0);
			int maxDuration = intent.getIntExtra("MUSIC_MAX_DURATION", 0);
			// Max is set before progress because ProgressBar clamps progress to its current max.
			// With old max 100, new max 200 and progress 150, the reversed order would store 100.
			fragment.musicProgressBar.setMax(maxDuration);
			fragment.musicProgressBar.setProgress(progress);
			fragment.musicPlayImg.setTag(R.drawable.float_music_pause_img);
			fragment.musicPlayImg.setImageResource(R.drawable.float_music_pause_img);
		} else if ("BROADCAST_MUSIC_PLAY_COMPLETE".equals(action)) {
			fragment.musicProgressBar.setProgress(0);
			fragment.musicPlayImg.setTag(R.drawable.float_music_play_img);
			fragment.musicPlayImg.setImageResource(R.drawable.float_music_play_img);
		} else if ("com.selbebex.kelu.mainactivity.has.focus"
				.equals(action)) {
		}
	}
}
// end of FootprintEventReceiver.java
