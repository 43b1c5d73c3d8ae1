/*
 * Turns a choice in the home page visibility menu into a service request. It closes the menu,
 * builds an intent for KeluService with ACTION 39, adds the chosen HOME_PAGE_PERMISSION value and
 * starts the service.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.KeluService;

class HomePagePermissionMenuListener implements View.OnClickListener {

	HomePageActivity activity;

	HomePagePermissionMenuListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.menuPopup != null) {
			activity.menuPopup.dismiss();
		}
		Intent intent = new Intent();
		intent.setClass(activity, KeluService.class);
		intent.putExtra("ACTION", 39);
		switch (v.getId()) {
		case R.id.homepage_actionbar_menu_all_visible_ll:
			intent.putExtra("HOME_PAGE_PERMISSION", "all");
			break;
		case R.id.homepage_actionbar_menu_friend_visible_ll:
			intent.putExtra("HOME_PAGE_PERMISSION", "friends");
			break;
		case R.id.homepage_actionbar_menu_self_visible_ll:
			intent.putExtra("HOME_PAGE_PERMISSION", "myself");
			break;
		// An id outside the three menu rows still starts the service, just without a
		// HOME_PAGE_PERMISSION extra.
		default:

			break;
		}
		activity.startService(intent);
	}
}
