/*
 * When the shared MediaPlayer reports an error, shows a listen-file error toast. It then returns
 * the last row's progress, play button and loading views, and MusicPlayer's playing and preparing
 * flags, to the idle state.
 */
package com.selbebex.kelu.xiami;

import android.media.MediaPlayer;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	ErrorListener(MainApplication application) {
		this.application = application;
	}

	final MainApplication application;

	@Override
	public boolean onError(final MediaPlayer mp, final int what,
			final int extra) {
		application.showToast(R.string.error_song_listen_file, false);
		MusicPlayer.lastProgressBar.setProgress(0);
		MusicPlayer.lastPlayButton
				.setImageResource(R.drawable.im_music_play_img);
		MusicPlayer.lastPlayButton.setVisibility(View.VISIBLE);
		MusicPlayer.hideLoadingView(MusicPlayer.lastLoadingImageView);
		MusicPlayer.preparing = false;
		MusicPlayer.playing = false;
		// Returning false makes MediaPlayer call the completion listener too, so
		// CompletionListener then runs stopPlayMusic.
		return false;
	}
}
