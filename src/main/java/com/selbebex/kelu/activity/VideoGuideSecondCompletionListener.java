/*
 * On playback completion it shows secondButton and startGif, hides firstVideo, and then loads the
 * second guide GIF resource through the activity's loadGif.
 */
package com.selbebex.kelu.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.selbebex.kelu.R;

class VideoGuideSecondCompletionListener implements
		MediaPlayer.OnCompletionListener {

	final VideoGuideActivity activity;
	
	VideoGuideSecondCompletionListener(VideoGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.secondButton.setVisibility(View.VISIBLE);
		activity.firstVideo.setVisibility(View.GONE);
		activity.startGif.setVisibility(View.VISIBLE);
		activity.loadGif(R.drawable.video_guide_second_gif);
	}

}
