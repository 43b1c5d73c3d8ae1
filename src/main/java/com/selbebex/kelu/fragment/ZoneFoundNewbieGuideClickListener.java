/*
 * Closes the fragment's newbie guide popup when its tip button is clicked; clicks on other views,
 * or a missing popup, are ignored.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.R;

class ZoneFoundNewbieGuideClickListener implements View.OnClickListener {
	final ZoneFoundUnnamedFragment fragment;

	ZoneFoundNewbieGuideClickListener(ZoneFoundUnnamedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.newbie_guide_popupwindow_tip_btn:
			if (fragment.newbieGuidePopup != null) {
				fragment.newbieGuidePopup.dismiss();
			}
			break;
		default:
			break;
		}

	}

}
