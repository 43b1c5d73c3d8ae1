/*
 * Controls inline video playback for a homepage dynamic row through the shared VideoPlayerManager,
 * which tracks the last played item's id and whether it is playing. Before inline playback starts,
 * any audio clip and background music are stopped. A tap on the video that is playing hands it to
 * VideoPreviewActivity, which gets its path and size.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.selbebex.kelu.activity.VideoPreviewActivity;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/**
 * A first tap plays inline; a tap on the video already playing opens it full screen; a tap on the
 * same but stopped video restarts inline playback.
 */
class HomepageDynamicVideoPlayClickListener implements View.OnClickListener{
	final HomepageDynamicAdapter owner;
	final UserHistoryItem message;
	final ImageView thumbView;
	final ImageView coverView;
	final TextureView textureView;
	final ImageView playIcon;
	final String videoPath;
	final int videoWidth;
	/**
	 * Width and height are only passed on to the preview screen and are not used for inline
	 * playback.
	 */
	final int videoHeight;
	HomepageDynamicVideoPlayClickListener(HomepageDynamicAdapter owner, UserHistoryItem message, ImageView thumbView, ImageView coverView, TextureView textureView, ImageView playIcon, String videoPath, int videoWidth, int videoHeight){
		this.owner = owner;
		this.message = message;
		this.thumbView = thumbView;
		this.coverView = coverView;
		this.textureView = textureView;
		this.playIcon = playIcon;
		this.videoPath = videoPath;
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
	}
	@Override
	public void onClick(View v) {
		// A different message means a new video, so other audio is stopped before playback starts.
		if(VideoPlayerManager.getLastItemID() != message.getMsgID()){
			AudioPlayer.stopCurrentAudioPlaying();
			FootprintMusicPlayer.stopPlayMusic();
			VideoPlayerManager.playVideo(thumbView, coverView, textureView, playIcon);
		}else if(VideoPlayerManager.isPlay()){
			// Inline playback stops first so the full-screen activity does not play alongside it.
			VideoPlayerManager.stopCurrentPlaying();
			Intent intent = new Intent();
			intent.setClass(owner.activity, VideoPreviewActivity.class);
			intent.putExtra("VIDEO_PATH", videoPath);
			intent.putExtra("VIDEO_WIDTH", videoWidth);
			intent.putExtra("VIDEO_HEIGHT", videoHeight);
			owner.activity.startActivity(intent);
		}else{
			// These are the same steps as for a new video, used when the last item is tapped after
			// its playback has stopped.
			AudioPlayer.stopCurrentAudioPlaying();
			FootprintMusicPlayer.stopPlayMusic();
			VideoPlayerManager.playVideo(thumbView, coverView, textureView, playIcon);
		}
	}
}
