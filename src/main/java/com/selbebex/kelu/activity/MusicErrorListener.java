/*
 * Handles a playback error by resetting the same player controls as the completion listener,
 * showing the listen-error toast and marking the song as not listenable.
 */
package com.selbebex.kelu.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.selbebex.kelu.R;

class MusicErrorListener implements MediaPlayer.OnErrorListener {

	final FootprintMusicPostActivity activity;

	MusicErrorListener(FootprintMusicPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.progressBar.setProgress(0);
		activity.playButton.setImageResource(R.drawable.music_play_img);
		activity.playButton.setVisibility(View.VISIBLE);
		FootprintMusicPostActivity.stopLoadingAnimation(activity.loadingImage);
		activity.coverRotateAnimator.cancel();
		activity.app.showToast(R.string.error_song_listen_file, false);
		activity.songListenable = false;
		// Returning false tells MediaPlayer the error was not handled, so it goes on to call the
		// OnCompletionListener as well.
		return false;
	}
}
