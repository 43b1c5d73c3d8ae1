/*
 * On click, shows the album directory popup with the photo_dir animation style, dropped down from
 * the activity's bottom layout with zero x and y offsets.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class PhotoDirPopupClickListener implements View.OnClickListener {
	final SinglePhotoListActivity activity;
	PhotoDirPopupClickListener(SinglePhotoListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dirPopup.setAnimationStyle(R.style.photo_dir_anim_popup_dir);
		activity.dirPopup.showAsDropDown(activity.bottomLayout, 0, 0);
	}
}
