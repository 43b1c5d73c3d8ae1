/*
 * Confirms blacklisting the user shown on the home page. On the popup's yes button it closes
 * tipDialog, calls blackFriend and then shows loadingDialog; taps on other views are ignored.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class HomePageSecondConfirmClickListener implements View.OnClickListener {
	
	final HomePageActivity activity;

	HomePageSecondConfirmClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_popupwindow_yes_tv:
			if (activity.tipDialog != null) {
				activity.tipDialog.dismiss();
			}
			activity.blackFriend();
			if (activity.loadingDialog != null) {
				activity.loadingDialog.show();
			}
			break;
		default:
			break;
		}
	}

}
