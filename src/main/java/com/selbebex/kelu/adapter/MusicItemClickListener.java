/*
 * Starts music playback for one row on tap, handing the row's cover, thumbnail, play icon and
 * progress bar to MusicPlayer together with the adapter's application.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.util.VoicePlayer;
import com.selbebex.kelu.xiami.MusicPlayer;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class MusicItemClickListener implements View.OnClickListener {

	ConversationAdapter owner;

	ImageView coverView;

	ImageView thumbnailView;

	ImageView playIconView;

	ProgressBar progressBar;

	MusicItemClickListener(ConversationAdapter owner, ImageView coverView, ImageView thumbnailView,
			ImageView playIconView, ProgressBar progressBar) {
		this.owner = owner;

		this.coverView = coverView;

		this.thumbnailView = thumbnailView;

		this.playIconView = playIconView;

		this.progressBar = progressBar;
	}

	@Override
	public void onClick(View view) {
		// Voice audio, footprint music and video are all stopped first, so only this track plays
		// afterwards.
		VoicePlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		MusicPlayer.playMusic(owner.application, coverView, thumbnailView, playIconView,
				progressBar);
	}

}
