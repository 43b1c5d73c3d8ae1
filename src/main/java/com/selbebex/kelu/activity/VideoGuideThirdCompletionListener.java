/*
 * On playback completion it shows thirdButton and startGif, hides secondVideo, and then loads the
 * third guide GIF resource through the activity's loadGif.
 */
package com.selbebex.kelu.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.selbebex.kelu.R;

class VideoGuideThirdCompletionListener implements
		MediaPlayer.OnCompletionListener {

	final VideoGuideActivity activity;
	
	VideoGuideThirdCompletionListener(VideoGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.thirdButton.setVisibility(View.VISIBLE);
		activity.secondVideo.setVisibility(View.GONE);
		activity.startGif.setVisibility(View.VISIBLE);
		activity.loadGif(R.drawable.video_guide_third_gif);
	}

}
