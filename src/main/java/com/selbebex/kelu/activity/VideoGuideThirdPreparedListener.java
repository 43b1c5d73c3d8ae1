/*
 * Called once the player is prepared; it sets thirdVideo's background to transparent, replacing
 * the color the view showed before.
 */
package com.selbebex.kelu.activity;

import android.graphics.Color;
import android.media.MediaPlayer;

class VideoGuideThirdPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoGuideActivity activity;
	
	VideoGuideThirdPreparedListener(VideoGuideActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.thirdVideo.setBackgroundColor(Color.TRANSPARENT);
	}
}
