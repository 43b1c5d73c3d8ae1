/*
 * Called once the player is prepared; it sets firstVideo's background to transparent, replacing
 * the color the view showed before.
 */
package com.selbebex.kelu.activity;

import android.graphics.Color;
import android.media.MediaPlayer;

class VideoGuideFirstPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoGuideActivity activity;
	
	VideoGuideFirstPreparedListener(VideoGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.firstVideo.setBackgroundColor(Color.TRANSPARENT);
	}
}
