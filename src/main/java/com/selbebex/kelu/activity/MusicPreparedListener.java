/*
 * Starts playback once the music post's MediaPlayer finishes preparing. It switches the button to
 * the pause icon, stops the loading animation and sends the song-refresh message before calling
 * start.
 */
package com.selbebex.kelu.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.selbebex.kelu.R;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

	final FootprintMusicPostActivity activity;

	MusicPreparedListener(FootprintMusicPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.preparing = false;
		// If the activity's player field is null by now, only the preparing flag is cleared and
		// the controls are left as they were.
		if (activity.mediaPlayer != null) {
			activity.playButton.setImageResource(R.drawable.music_pause_img);
			activity.playButton.setVisibility(View.VISIBLE);
			FootprintMusicPostActivity.stopLoadingAnimation(activity.loadingImage);
			activity.playbackHandler.sendEmptyMessage(FootprintMusicPostActivity.MSG_REFRESH_SONG);
			activity.mediaPlayer.start();
		}
	}
}
