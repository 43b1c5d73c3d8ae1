/*
 * Confirms removing the friend shown on the home page. On the popup's yes button it closes
 * alertDialog, calls deleteFriend and then shows loadingDialog; taps on other views are ignored.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class HomePageFirstConfirmClickListener implements View.OnClickListener {
	
	final HomePageActivity activity;

	HomePageFirstConfirmClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_popupwindow_yes_tv:
			if (activity.alertDialog != null) {
				activity.alertDialog.dismiss();
			}
			activity.deleteFriend();
			if (activity.loadingDialog != null) {
				activity.loadingDialog.show();
			}
			break;
		default:
			break;
		}
	}

}
