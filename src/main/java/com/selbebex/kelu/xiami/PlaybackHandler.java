/*
 * Drives MusicPlayer's row views from messages. MSG_REFRESH_SONG shows the pause icon when the
 * play button's tag matches lastItemId, then starts the update loop. MSG_UPDATE_TIME copies the
 * player's duration and position into the progress bar whose tag matches. It re-posts itself every
 * 200 ms while playing is true and stops once it is false.
 */
package com.selbebex.kelu.xiami;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selbebex.kelu.R;

final class PlaybackHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MusicPlayer.MSG_REFRESH_SONG:
			final Long playbackId = (Long) MusicPlayer.lastPlayButton.getTag();
			if (MusicPlayer.lastItemId == playbackId) {
				MusicPlayer.lastPlayButton
						.setImageResource(R.drawable.im_music_pause_img);
				MusicPlayer.lastPlayButton.setVisibility(View.VISIBLE);
			}
			MusicPlayer.handler.sendEmptyMessage(MusicPlayer.MSG_UPDATE_TIME);
			break;
		case MusicPlayer.MSG_UPDATE_TIME:
			if (MusicPlayer.playing) {
				final Long progCoverId = (Long) MusicPlayer.lastProgressBar
						.getTag();
				// Progress is copied only while the player is actually running; during a prepare
				// only the loop continues.
				if (MusicPlayer.lastItemId == progCoverId && MusicPlayer.player != null) {
					if(MusicPlayer.player.isPlaying()){
						MusicPlayer.lastProgressBar.setMax(MusicPlayer.player.getDuration());
						MusicPlayer.lastProgressBar.setProgress(MusicPlayer.player.getCurrentPosition());
					}
				}
				MusicPlayer.handler.sendEmptyMessageDelayed(
						MusicPlayer.MSG_UPDATE_TIME, 200);
			}
			break;
		}
	}
}
