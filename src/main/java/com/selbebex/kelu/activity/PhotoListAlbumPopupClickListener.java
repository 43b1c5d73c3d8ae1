/*
 * Sets the popup's animation style, then shows the album-choice popup as a drop-down anchored to
 * the bottom bar with zero offset.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class PhotoListAlbumPopupClickListener implements View.OnClickListener{

	final PhotoListActivity owner;
	PhotoListAlbumPopupClickListener(PhotoListActivity parent){
		owner=parent;
	}
	public void onClick(View v) {
			owner.dirPopup.setAnimationStyle(R.style.photo_dir_anim_popup_dir);
			owner.dirPopup.showAsDropDown(owner.bottomBar, 0, 0);
		}
}
