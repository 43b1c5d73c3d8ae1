/*
 * Responds to a tap on a video row by choosing one of three paths. If the row's id differs from
 * the last id VideoPlayerManager played, it plays inline. If it matches and is playing, it opens a
 * full preview. If it matches and is stopped, it plays inline again. Path, width and height are
 * stored only to pass to the preview.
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

class VideoItemClickListenerAlt implements View.OnClickListener {

	ConversationAdapter owner;

	long itemId;

	ImageView coverView;

	ImageView thumbnailView;

	TextureView textureView;

	ImageView playIconView;

	String videoPath;

	int videoWidth;

	int videoHeight;

	VideoItemClickListenerAlt(ConversationAdapter owner, long itemId, ImageView coverView,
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
	public void onClick(View view) {
		// A new item: audio and footprint music are stopped before the video starts in the row's
		// texture view.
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
