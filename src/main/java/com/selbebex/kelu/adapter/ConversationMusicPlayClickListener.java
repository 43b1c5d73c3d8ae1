/*
 * Starts a conversation row's song when it is tapped. The row's views, two ids and the song's URL
 * and local path are captured when the row is bound. onClick tags the views first, then stops
 * MusicPlayer if it is playing, stops the current video and the current voice clip, and only then
 * hands everything to FootprintMusicPlayer.playMusic with the owner's application.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.util.VoicePlayer;
import com.selbebex.kelu.xiami.MusicPlayer;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

/**
 * Starts a song on click after stopping every other player, so only one source plays at a time.
 */
class ConversationMusicPlayClickListener implements View.OnClickListener {

	ConversationAdapter owner;

	ImageView coverView;

	ImageView thumbnailView;

	ImageView playIconView;

	ProgressBar progressBar;

	/**
	 * Used only as the cover view's tag. The thumbnail, play icon and progress bar are tagged with
	 * mediaId instead.
	 */
	long itemId;

	long mediaId;

	String audioUrl;

	String audioPath;

	ConversationMusicPlayClickListener(ConversationAdapter owner, ImageView coverView, long itemId,
			ImageView thumbnailView, long mediaId, ImageView playIconView, ProgressBar progressBar,
			String audioUrl, String audioPath) {
		this.owner = owner;

		this.coverView = coverView;

		this.itemId = itemId;

		this.thumbnailView = thumbnailView;

		this.mediaId = mediaId;

		this.playIconView = playIconView;

		this.progressBar = progressBar;

		this.audioUrl = audioUrl;

		this.audioPath = audioPath;
	}

	@Override
	public void onClick(View v) {
		// Tags the views with the ids before playback so the player can tell which row they now
		// belong to.
		coverView.setTag(itemId);
		thumbnailView.setTag(mediaId);
		playIconView.setTag(mediaId);
		progressBar.setTag(mediaId);
		// MusicPlayer is stopped only when isPlay reports playing. The video and voice stops run
		// on every tap.
		if (MusicPlayer.isPlay()) {
			MusicPlayer.stopPlayMusic();
		}
		VideoPlayerManager.stopCurrentPlaying();
		VoicePlayer.stopCurrentAudioPlaying();
		// Passes -1 and false as fixed arguments for every row.
		FootprintMusicPlayer.playMusic(owner.application, coverView, playIconView, thumbnailView,
				progressBar, -1, false, audioUrl, audioPath);
	}

}
