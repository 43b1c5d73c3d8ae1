/*
 * Handles taps in the replace popup of LocalFriendFootprintActivity. It stops all playback,
 * dismisses the popup and dispatches on the tapped view's ID. Most options open a posting screen
 * carrying FOOTPRINT_POST_ACTIVITY and REPLACED_FOOTPRINT_BO. The image option opens a picker
 * popup instead. The vote option depends on the stored vote-post type. It relies on optionsDialog
 * and replacedFootprint having been set, as FootprintItemClickListener does before showing the
 * popup.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.MultiImagePopupWindow;
import com.selbebex.kelu.widget.PostVoteGuidePopupWindow;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/**
 * 菜单选择监听类
 * 
 */
class ReplaceFootprintMenuListener implements OnClickListener {

	final LocalFriendFootprintActivity activity;

	ReplaceFootprintMenuListener(LocalFriendFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();//取消音乐播放
		VideoPlayerManager.stopCurrentPlaying();//取消视频播放
		// optionsDialog must already exist; it is created when a footprint row is tapped.
		activity.optionsDialog.dismiss();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.popupwindow_footprint_replace_music_fl:
			intent.setClass(activity, SearchMusicActivity.class);
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalFriendFootprintActivity.class.getCanonicalName());
			intent.putExtra("REPLACED_FOOTPRINT_BO", activity.replacedFootprint);
			activity.startActivity(intent);
			break;
		case R.id.popupwindow_footprint_replace_video_fl:
			// Only the video option removes the footprint from the list and redraws before
			// leaving; the other options leave the list unchanged.
			activity.footprints.remove(activity.replacedFootprint);
			activity.adapter.notifyDataSetChanged();
			intent.setClass(activity, VideoListActivity.class);
			// This branch sends the friend activity's name, like the other branches.
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalFriendFootprintActivity.class.getCanonicalName());
			intent.putExtra("REPLACED_FOOTPRINT_BO", activity.replacedFootprint);
			activity.startActivity(intent);
			break;
		case R.id.popupwindow_footprint_replace_voice_fl:
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalFriendFootprintActivity.class.getCanonicalName());
			intent.putExtra("REPLACED_FOOTPRINT_BO", activity.replacedFootprint);
			intent.setClass(activity, FootprintVoiceRecordActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.popupwindow_footprint_replace_image_fl:
			// The image option starts no activity here; the picked images are handled through
			// avatarListener.
			activity.shareDialog = new MultiImagePopupWindow(activity,activity.avatarListener, false, true, true, null);
			activity.shareDialog.showAtLocation(activity.findViewById(R.id.local_friend_footprint_ll), Gravity.CENTER, 0, 0);
			break;
		case R.id.popupwindow_footprint_replace_text_fl:
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalFriendFootprintActivity.class.getCanonicalName());
			intent.putExtra("REPLACED_FOOTPRINT_BO", activity.replacedFootprint);
			intent.setClass(activity, FootprintTextPostActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.popupwindow_footprint_replace_vote_fl:
			//正常情况下用户点击发起投票的时候如果用户投过了指定票数则不提示直接跳转的发起投票页面，如果用户没有投过票，
			//则直接发起查询请求，如果查询成功发现用户投票的数量达到了发起投票的门槛则直接进入到发起投票页面否则提示引导页
			//先查询一下当前用户是否投票 
			int userID = activity.application.getUid();
			// Type 2 goes straight to the vote post screen. Type 1 shows the guide popup from
			// stored counts and the stored organization. Type 0 shows a loading dialog and queries
			// the server. Any other value does nothing.
			int votePostType = activity.application.getVotePostType(userID);
			switch (votePostType) {
			case 2:
				//直接跳转到发起投票页面 
				intent.setClass(activity, FootprintVotePostActivity.class);
				intent.putExtra("FOOTPRINT_POST_ACTIVITY", LocalFriendFootprintActivity.class.getCanonicalName());
				intent.putExtra("REPLACED_FOOTPRINT_BO", activity.replacedFootprint);
				activity.startActivity(intent);
				break;
			case 1:
				//直接显示吐槽提示页面
				int joinedCount =  activity.application.getUserJoinedVoteCount(userID);
				int requiredCount = activity.application.getUserJoinedNeedCount(userID);
				OrganizationInfo xiaoGuangbo = activity.application.getOrgXiaoGuangbo();
				PostVoteGuidePopupWindow voteGuidePopupWindow = new PostVoteGuidePopupWindow(activity, 
						joinedCount, requiredCount, xiaoGuangbo);
				voteGuidePopupWindow.showAtLocation(activity.findViewById(R.id.local_friend_footprint_ll), 
						Gravity.CENTER, 0, 0);
				break;
			case 0:
				// The dialog can be cancelled with back but not by touching outside it, and it is
				// shown before the request so it covers the wait.
				activity.unusedDialog = CommonNoMsgLoadingDialog.createDialog(activity);
				activity.unusedDialog.setCancelable(true);
				activity.unusedDialog.setCanceledOnTouchOutside(false);
				activity.unusedDialog.show();
				activity.loadJoinedVoteCount();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
