/*
 * Click handler for the floating music header's close control: hides the header in the fragment
 * and stops playback through the static music player.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.xiami.FootprintMusicPlayer;

class FloatMusicCloseClickListener implements View.OnClickListener {

	final ZoneFootprintBrowseFragment fragment;

	FloatMusicCloseClickListener(ZoneFootprintBrowseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.musicHeaderView.setVisibility(View.GONE);
		FootprintMusicPlayer.stopPlayMusic();
	}
}
