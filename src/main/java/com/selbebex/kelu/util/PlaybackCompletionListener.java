/*
 * Runs when a message finishes: it stops the progress ticker, stops and releases the shared
 * MediaPlayer, clears the playing ID, and resets the bar and the button icon.
 */
package com.selbebex.kelu.util;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;

import com.selbebex.kelu.R;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final ImageButton button;

	PlaybackCompletionListener(final ImageButton button) {
		this.button = button;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (AudioPlayer.progressTicker != null) {
			AudioPlayer.progressTicker.stopRun();
		}

		if (AudioPlayer.mediaPlayer != null && AudioPlayer.mediaPlayer.isPlaying()) {
			AudioPlayer.mediaPlayer.stop();
		}

		if (AudioPlayer.mediaPlayer != null) {
			AudioPlayer.mediaPlayer.release();
			// Nulling the field makes the next playAudio build a new player instead of touching
			// the released one.
			AudioPlayer.mediaPlayer = null;
		}
		
		AudioPlayer.lastItemID = -1;
		System.gc();
		AudioPlayer.lock.lock();
		if (AudioPlayer.progressBar != null) {
			AudioPlayer.progressBar.setProgress(0);
			AudioPlayer.progressBar.setVisibility(View.GONE);
		}
		AudioPlayer.lock.unlock();

		if (button != null) {
			button.setImageResource(R.drawable.im_conversation_voice_recv_play);
		}
		
	}

}
