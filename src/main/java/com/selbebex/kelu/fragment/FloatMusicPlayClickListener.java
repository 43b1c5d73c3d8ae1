/*
 * Toggles the floating header's play button between its play and pause images, then asks the
 * static music player to play again with the views, list position, song and singer it remembered
 * from the last playback.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class FloatMusicPlayClickListener implements View.OnClickListener {

	final ZoneFootprintBrowseFragment fragment;

	FloatMusicPlayClickListener(ZoneFootprintBrowseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Precondition: the tag must be the Integer drawable id currently shown, because it alone
		// decides which image to switch to.
		final int tag = (Integer) v.getTag();
		if (tag == R.drawable.float_music_play_img) {
			fragment.musicPlayImg.setTag(R.drawable.float_music_pause_img);
			fragment.musicPlayImg.setImageResource(R.drawable.float_music_pause_img);
		} else {
			fragment.musicPlayImg.setTag(R.drawable.float_music_play_img);
			fragment.musicPlayImg.setImageResource(R.drawable.float_music_play_img);
		}
		FootprintMusicPlayer.playMusic(fragment.app,
				FootprintMusicPlayer.getLastCoverImageView(), FootprintMusicPlayer.getLastLoadingImageView(),
				FootprintMusicPlayer.getLastPlayButton(), FootprintMusicPlayer.getLastProgressBar(),
				FootprintMusicPlayer.getLastPosition(), true,
				FootprintMusicPlayer.getCurrentSongName(), FootprintMusicPlayer.getCurrentSinger());
	}

}
