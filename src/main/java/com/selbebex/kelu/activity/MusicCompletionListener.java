/*
 * Resets the music post's player controls when playback reaches the end. If the song ended too
 * soon after starting, it is also flagged as not listenable.
 */
package com.selbebex.kelu.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.selbebex.kelu.R;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {

	final FootprintMusicPostActivity activity;

	MusicCompletionListener(FootprintMusicPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// playback ending this soon after start means the file could not be listened to
		long duration = System.currentTimeMillis() - activity.playStartTime;
		// Example: if playStartTime was 10,000 ms and completion fires at 11,500 ms, the 1,500 ms
		// run is under 2,000, so songListenable becomes false and the error toast shows.
		if ((duration < 2000L)) {
			activity.songListenable = false;
			activity.app.showToast(R.string.error_song_listen_file, false);
		}

		// These reset steps match MusicErrorListener: the progress bar is emptied, the play icon
		// shown, the loading animation stopped and the cover rotation cancelled.
		activity.progressBar.setProgress(0);
		activity.playButton.setImageResource(R.drawable.music_play_img);
		activity.playButton.setVisibility(View.VISIBLE);
		FootprintMusicPostActivity.stopLoadingAnimation(activity.loadingImage);
		activity.coverRotateAnimator.cancel();
	}
}
