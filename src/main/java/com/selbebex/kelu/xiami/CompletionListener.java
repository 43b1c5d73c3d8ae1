/*
 * When a track finishes, MusicPlayer.stopPlayMusic releases the shared player and resets the row.
 * A listen-file error toast is also shown if the track ended soon after it started.
 */
package com.selbebex.kelu.xiami;

import android.media.MediaPlayer;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	CompletionListener(MainApplication application) {
		this.application = application;
	}

	final MainApplication application;

	@Override
	public void onCompletion(final MediaPlayer mp) {
		MusicPlayer.stopPlayMusic();
		// lastClickTime is set by prepareAndPlay. For example, a track that ends 1500 ms after it
		// was started counts as a bad file.
		if (System.currentTimeMillis() - MusicPlayer.lastClickTime < 2000) {
			application.showToast(R.string.error_song_listen_file, false);
		}
	}
}
