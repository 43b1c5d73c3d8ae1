/*
 * Any action other than post success counts as a failure, since only the success action is
 * checked.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Result of the first footprint's post: the loading dialog goes in every case; success closes the
 * screen, a failure or timeout lets the post button be tapped again (the service shows the toast).
 */
class PostFootprintResultReceiver extends BroadcastReceiver {

	final PostFirstFootprintActivity activity;

	PostFootprintResultReceiver(PostFirstFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// isShowing is checked so a dialog that is not on screen is not dismissed again.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if ("com.selbebex.kelu.footprint.post.success".equals(intent.getAction())) {
			activity.finish();
		} else {
			activity.postButton.setClickable(true);
		}
	}
}
