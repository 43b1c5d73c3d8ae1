/*
 * Builds a new MultiImagePopupWindow wired to the activity's post click listener. It stores the
 * window in tipPopup, replacing any earlier reference, and shows it centred over the footprint
 * buttons layout.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.MultiImagePopupWindow;

class ShowButtonsPopupTask implements Runnable{

	final OrganizationDynamicActivity activity;
	
	ShowButtonsPopupTask(OrganizationDynamicActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		activity.tipPopup = new MultiImagePopupWindow(
				activity,
				activity.postClickListener, false,
				true, true, null);
		activity.tipPopup.showAtLocation(
				activity.findViewById(R.id.organization_detail_footprint_buttons_ly),
				Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL, 0, 0);
	}

}
