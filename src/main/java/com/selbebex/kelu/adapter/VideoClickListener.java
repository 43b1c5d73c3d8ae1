/*
 * Click handler that opens the video preview screen for one video, launched from the adapter's
 * activity with the path, width and height as intent extras.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.VideoPreviewActivity;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class VideoClickListener implements View.OnClickListener {
	final MessageImageGridAdapter adapter;
	final String videoPath;
	final int videoWidth;
	final int videoHeight;

	VideoClickListener(MessageImageGridAdapter adapter, String videoPath, int videoWidth, int videoHeight) {
		this.adapter = adapter;
		this.videoPath = videoPath;
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
	}

	@Override
	public void onClick(View v) {
		// Audio, music and any current video are stopped first so none keeps playing under the
		// preview.
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();

		Intent intent = new Intent();
		intent.setClass(adapter.activity, VideoPreviewActivity.class);
		intent.putExtra("VIDEO_PATH", videoPath);
		intent.putExtra("VIDEO_WIDTH", videoWidth);
		intent.putExtra("VIDEO_HEIGHT", videoHeight);
		adapter.activity.startActivity(intent);
	}
}
