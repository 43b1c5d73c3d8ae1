/*
 * Opens the replace-options popup for a tapped footprint row: it stops any audio, music and video
 * playback, then records the row's footprint as replacedFootprint so ReplaceFootprintMenuListener
 * can act on it.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.widget.FootprintReplacePopupWindow;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/**
 * 脚印条目的点击监听类，弹出替换选项窗口
 */
class FootprintItemClickListener implements OnClickListener {
	
	final LocalFriendFootprintActivity activity;
	
	FootprintItemClickListener(LocalFriendFootprintActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();//取消音乐播放
		VideoPlayerManager.stopCurrentPlaying();//取消视频播放
		// The clicked view's tag must hold that row's Footprint, or this cast throws.
		activity.replacedFootprint = (Footprint) v.getTag();
		activity.optionsDialog = new FootprintReplacePopupWindow(activity, 
				activity.moreListener);
		activity.optionsDialog.showAtLocation(activity
				.findViewById(R.id.local_friend_footprint_ll), 
				Gravity.CENTER, 0, 0);
	}	
}
