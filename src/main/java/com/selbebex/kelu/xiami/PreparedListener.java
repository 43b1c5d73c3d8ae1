/*
 * Finishes a prepare started by MusicPlayer.prepareAndPlay for one item id. A callback for an item
 * that is no longer lastItemId is ignored, so a late prepare of an abandoned song cannot change
 * the current row.
 */
package com.selbebex.kelu.xiami;

import android.media.MediaPlayer;
import android.view.View;

import com.selbebex.kelu.R;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	PreparedListener(final long id) {
		songId = id;
	}

	final long songId;

	@Override
	public void onPrepared(final MediaPlayer mp) {
		if (MusicPlayer.lastItemId != songId) {
			return;
		}
		// Clearing preparing lets playMusic accept clicks again.
		MusicPlayer.preparing = false;
		if (MusicPlayer.playing) {// 正在播放
			MusicPlayer.lastPlayButton
					.setImageResource(R.drawable.im_music_pause_img);
			MusicPlayer.lastPlayButton.setVisibility(View.VISIBLE);
			MusicPlayer.hideLoadingView(MusicPlayer.lastLoadingImageView);
			// Starts PlaybackHandler's progress loop as well as the player.
			MusicPlayer.handler.sendEmptyMessage(MusicPlayer.MSG_REFRESH_SONG);
			MusicPlayer.player.start();
		} else {// 停止播放
			// playing is false here, so the row goes back to the play icon with empty progress.
			MusicPlayer.lastProgressBar.setProgress(0);
			MusicPlayer.lastPlayButton
					.setImageResource(R.drawable.im_music_play_img);
			MusicPlayer.lastPlayButton.setVisibility(View.VISIBLE);
			MusicPlayer.hideLoadingView(MusicPlayer.lastLoadingImageView);
		}
	}
}
