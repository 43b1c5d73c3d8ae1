/*
 * Handles the confirm popup. Only the yes button reacts: it closes the dialog, calls the
 * activity's blockUser and then shows the loading dialog. Other ids do nothing.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class HomePageConfirmClickListener implements View.OnClickListener {

	HomePageActivity activity;

	HomePageConfirmClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_popupwindow_yes_tv:
			if (activity.confirmDialog != null) {
				activity.confirmDialog.dismiss();
			}
			activity.blockUser();
			if (activity.loadingDialog != null) {
				activity.loadingDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
