/*
 * Opens the footprint menu popup on click, centred over the view with id
 * im_notice_footprint_details_rl, which must be in the activity's layout.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.FootprintMenuPopup;

class FootprintMenuClickListener implements View.OnClickListener{
	final FootprintDetail1Activity activity;
	FootprintMenuClickListener(FootprintDetail1Activity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		FootprintMenuPopup menuPop = new FootprintMenuPopup(activity);
		menuPop.showAtLocation(activity.findViewById(R.id.im_notice_footprint_details_rl), Gravity.CENTER, 0, 0);
	}
	
}
