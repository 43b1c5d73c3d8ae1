/*
 * Handles a tap on a video row. It compares the row's id with the last id VideoPlayerManager
 * played to decide whether to start playback inline or open a full preview. The path and size are
 * only used for the preview screen.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.selbebex.kelu.activity.VideoPreviewActivity;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class VideoItemClickListener implements View.OnClickListener {

	ConversationAdapter owner;

	long itemId;

	ImageView coverView;

	ImageView thumbnailView;

	TextureView textureView;

	ImageView playIconView;

	String videoPath;

	int videoWidth;

	int videoHeight;

	VideoItemClickListener(ConversationAdapter owner, long itemId, ImageView coverView,
			ImageView thumbnailView, TextureView textureView, ImageView playIconView,
			String videoPath, int videoWidth, int videoHeight) {
		this.owner = owner;

		this.itemId = itemId;

		this.coverView = coverView;

		this.thumbnailView = thumbnailView;

		this.textureView = textureView;

		this.playIconView = playIconView;

		this.videoPath = videoPath;

		this.videoWidth = videoWidth;

		this.videoHeight = videoHeight;
	}

	@Override
	public void onClick(View v) {
		// A different item than the last one played: stop audio and footprint music, then play in
		// the row's texture view.
		if (VideoPlayerManager.getLastItemID() != itemId) {
			AudioPlayer.stopCurrentAudioPlaying();
			FootprintMusicPlayer.stopPlayMusic();
			VideoPlayerManager.playVideo(coverView, thumbnailView, textureView, playIconView);
		} else if (VideoPlayerManager.isPlay()) {
			VideoPlayerManager.stopCurrentPlaying();
			Intent intent = new Intent();
			intent.setClass(owner.activity, VideoPreviewActivity.class);
			intent.putExtra("VIDEO_PATH", videoPath);
			intent.putExtra("VIDEO_WIDTH", videoWidth);
			intent.putExtra("VIDEO_HEIGHT", videoHeight);
			owner.activity.startActivity(intent);
		} else {
			AudioPlayer.stopCurrentAudioPlaying();
			FootprintMusicPlayer.stopPlayMusic();
			VideoPlayerManager.playVideo(coverView, thumbnailView, textureView, playIconView);
		}
	}

}
