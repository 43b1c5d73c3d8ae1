/*
 * Called once the player is prepared; it sets secondVideo's background to transparent, replacing
 * the color the view showed before.
 */
package com.selbebex.kelu.activity;

import android.graphics.Color;
import android.media.MediaPlayer;

class VideoGuideSecondPreparedListener implements
		MediaPlayer.OnPreparedListener {

	final VideoGuideActivity activity;
	
	VideoGuideSecondPreparedListener(VideoGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.secondVideo.setBackgroundColor(Color.TRANSPARENT);
	}
}
