/*
 * Playback-completion callback for a VideoGuideActivity player: it shows startKeluLayout and hides
 * the thirdVideo view.
 */
package com.selbebex.kelu.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoGuideFirstCompletionListener implements
		MediaPlayer.OnCompletionListener {

	final VideoGuideActivity activity;
	
	VideoGuideFirstCompletionListener(VideoGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.startKeluLayout.setVisibility(View.VISIBLE);
		activity.thirdVideo.setVisibility(View.GONE);
	}

}
