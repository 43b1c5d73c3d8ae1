/*
 * Starts inline playback of a footprint's audio clip from a homepage dynamic row. The row's play
 * button, progress bar and cover are handed to the shared AudioPlayer.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class HomepageDynamicAudioPlayClickListener implements View.OnClickListener {
	/**
	 * The URL and views are fixed at construction. One listener is made per row binding, and it
	 * always plays the URL it was built with.
	 */
	final String audioUrl;
	final ImageButton playButton;
	final ProgressBar progressBar;
	final ImageView coverView;
	final HomepageDynamicAdapter adapter;

	HomepageDynamicAudioPlayClickListener(HomepageDynamicAdapter adapter, String audioUrl, ImageButton button, ProgressBar progressBar, ImageView coverView) {
		this.adapter = adapter;
		this.audioUrl = audioUrl;
		this.playButton = button;
		this.progressBar = progressBar;
		this.coverView = coverView;
	}

	@Override
	public void onClick(View v) {
		// Stops background music and any playing video first, so the new audio clip is the only
		// thing heard.
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		// The button, progress bar and cover are handed over so the player can show load and play
		// state on this row.
		AudioPlayer.playAudio(this.audioUrl, this.playButton, this.progressBar, this.coverView);
	}
}
