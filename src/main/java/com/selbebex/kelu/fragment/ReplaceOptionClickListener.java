/*
 * Handles the option chosen in the replace popup. It starts the matching posting flow for text,
 * voice, vote, image, music or video. Every branch reads fragment.replacedFootprint, which
 * ReplaceMenuClickListener set, and most pass it on as REPLACED_FOOTPRINT_BO along with the
 * hosting activity's class name. The vote branch depends on the user's vote post type. The video
 * branch also removes the footprint from the list before leaving.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.FootprintTextPostActivity;
import com.selbebex.kelu.activity.FootprintVoiceRecordActivity;
import com.selbebex.kelu.activity.FootprintVotePostActivity;
import com.selbebex.kelu.activity.SearchMusicActivity;
import com.selbebex.kelu.activity.VideoListActivity;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.widget.LoadingDialog;
import com.selbebex.kelu.widget.PostVoteGuidePopupWindow;

class ReplaceOptionClickListener implements View.OnClickListener{
	final ZoneFootprintBrowseFragment fragment;


	ReplaceOptionClickListener(ZoneFootprintBrowseFragment fragment) {
		this.fragment  = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// voteDialogHolder must hold the shown replace popup from ReplaceMenuClickListener, or
		// this dismiss fails on null.
		fragment.stopCurrentPlaying();
		fragment.voteDialogHolder.dismiss();
		// One fresh intent serves whichever branch runs; the image branch never uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.popupwindow_footprint_replace_text_fl:
			// replace footprint with texts
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", fragment.activity.getClass()
					.getCanonicalName());
			intent.putExtra("REPLACED_FOOTPRINT_BO",
					fragment.replacedFootprint);
			intent.setClass(fragment.activity,
					FootprintTextPostActivity.class);
			// Text and voice start through the fragment, while the vote, music and video branches
			// start through the activity.
			fragment.startActivity(intent);
			break;
		case R.id.popupwindow_footprint_replace_voice_fl:
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", fragment.activity.getClass()
					.getCanonicalName());
			intent.putExtra("REPLACED_FOOTPRINT_BO",
					fragment.replacedFootprint);
			intent.setClass(fragment.activity,
					FootprintVoiceRecordActivity.class);
			fragment.startActivity(intent);
			break;
		case R.id.popupwindow_footprint_replace_vote_fl:
			// The user ID keys the stored vote type and both vote counts.
			int uid = fragment.app.getUid();

			// Same vote type dispatch as VotePostDispatchTask, but the vote count query is told it is replacing and type 2
			// carries the replaced footprint; any type other than 0, 1 or 2 does nothing.
			switch (fragment.app.getVotePostType(uid)) {
			case 0:
				// The loading dialog can be closed with back but not by touching outside, and it
				// stays in zoneTipDialog while the count query runs.
				fragment.zoneTipDialog = LoadingDialog
						.createDialog(fragment.activity);
				fragment.zoneTipDialog.setCancelable(true);
				fragment.zoneTipDialog.setCanceledOnTouchOutside(false);
				fragment.zoneTipDialog.show();
				fragment.queryJoinedVoteCount(true);
				break;
			case 1:
				int totalVoteCount= fragment.app.getUserJoinedVoteCount(uid);
				int needVoteCount=fragment.app.getUserJoinedNeedCount(uid);
				OrganizationInfo organization2=fragment.app.getOrgXiaoGuangbo();
				// The guide popup shows how many votes the user has joined and how many are
				// needed, plus the organization info. It is anchored through rootLayout rather
				// than the activity.
				PostVoteGuidePopupWindow popupWindow=new PostVoteGuidePopupWindow(fragment.activity,totalVoteCount,needVoteCount,organization2);
				popupWindow.showAtLocation((View) fragment.rootLayout
						.findViewById(R.id.zone_footprint_browse_fl),
						Gravity.CENTER, 0, 0);
				break;
			case 2:
				intent.setClass(fragment.activity,
						FootprintVotePostActivity.class);
				intent.putExtra("FOOTPRINT_POST_ACTIVITY", fragment.activity.getClass()
						.getCanonicalName());
				intent.putExtra("REPLACED_FOOTPRINT_BO",
						fragment.replacedFootprint);
				fragment.activity.startActivity(intent);
				break;
			}
			break;
		case R.id.popupwindow_footprint_replace_image_fl:
			// Choosing an image replaces musicHeaderHolder with a new image popup. No intent is
			// sent here, so the replaced footprint stays only in the fragment field for the later
			// image flow.
			fragment.musicHeaderHolder = new MultiImagePopupWindow(
					fragment.activity,
					fragment.queryVotedClickListener, false, true, true, null);
			fragment.musicHeaderHolder.showAtLocation((View) fragment.activity
					.findViewById(R.id.zone_footprint_browse_fl),
					Gravity.CENTER, 0, 0);
			break;
		case R.id.popupwindow_footprint_replace_music_fl:

			intent.setClass(fragment.activity,
					SearchMusicActivity.class);
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", fragment.activity.getClass()
					.getCanonicalName());
			intent.putExtra("REPLACED_FOOTPRINT_BO",
					fragment.replacedFootprint);
			fragment.activity.startActivity(intent);
			break;
		// Video is the only branch that drops the replaced footprint from the shown list. If the
		// list holds no equal entry, nothing is removed, but the adapter is still refreshed.
		case R.id.popupwindow_footprint_replace_video_fl:
			// remove from data set
			fragment.footprintDataList
					.remove(fragment.replacedFootprint);
			fragment.footprintAdapter.notifyDataSetChanged();
			intent.setClass(fragment.activity,
					VideoListActivity.class);
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", fragment.activity.getClass()
					.getCanonicalName());
			intent.putExtra("REPLACED_FOOTPRINT_BO",
					fragment.replacedFootprint);
			fragment.activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
