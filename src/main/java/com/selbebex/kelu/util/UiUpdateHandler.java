/*
 * Refreshes the progress bar on each ticker message while holding AudioPlayer.lock, showing the
 * player's current position only when the bar belongs to the playing message.
 */
package com.selbebex.kelu.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UiUpdateHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AudioPlayer.lock.lock();
		if (AudioPlayer.progressBar != null && AudioPlayer.mediaPlayer!=null) {
			// The bar's tag must be a Long; a mismatch with lastItemID means the bar now belongs
			// to another message, so it is cleared and hidden.
			long pgID = ((Long) (AudioPlayer.progressBar.getTag())).longValue();
			if (AudioPlayer.lastItemID == pgID) {
				if (AudioPlayer.mediaPlayer.isPlaying()) {
					AudioPlayer.progressBar.setMax(AudioPlayer.duration);
					AudioPlayer.progressBar.setVisibility(View.VISIBLE);
					int currentPosition = AudioPlayer.mediaPlayer.getCurrentPosition();
					AudioPlayer.progressBar.setProgress(currentPosition);
				} else {
					AudioPlayer.progressBar.setMax(AudioPlayer.duration);
					AudioPlayer.progressBar.setProgress(0);
					AudioPlayer.progressBar.setVisibility(View.GONE);
				}
			} else {
				AudioPlayer.progressBar.setProgress(0);
				AudioPlayer.progressBar.setVisibility(View.GONE);
			}
		}
		AudioPlayer.lock.unlock();
	}
}
