/*
 * Starts playback once the asynchronous prepare finishes, unless the same message was tapped off
 * in the meantime, then shows the progress bar, switches to the pause icon and launches a new
 * ticker.
 */
package com.selbebex.kelu.util;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.R;

final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

	final ImageView loadingView;
	final ProgressBar progressBar;
	final ImageButton playButton;

	PlaybackPreparedListener(final ImageView loadingView, ProgressBar progressBar, ImageButton button) {
		this.loadingView = loadingView;
		this.progressBar = progressBar;
		this.playButton = button;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The flag is consumed here, so it swallows only a single prepare callback.
		if (AudioPlayer.suppressPrepare) {
			AudioPlayer.suppressPrepare = false;
			return;
		}

		AudioPlayer.stopRotating(loadingView);
		AudioPlayer.mediaPlayer.start();
		AudioPlayer.duration= AudioPlayer.mediaPlayer.getDuration();
	
		// The bar counts in milliseconds, so a 5000 ms clip at position 2500 shows half full.
		progressBar.setMax(AudioPlayer.duration);
		progressBar.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.im_conversation_voice_recv_pause);
		AudioPlayer.progressTicker = new AudioPlayer.ProgressTicker();
		AudioPlayer.progressTicker.startRun();
	}
}
