/*
 * Completes a saved notice on the UI thread. It closes the loading dialog, returns RESULT_OK with
 * the submitted content under ORGANIZATION_HALL_NOTICE_CONTENT, and finishes the edit activity.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;

class NoticeSavedRunnable implements Runnable {
	final NoticeEditParseRunnable parent;

	NoticeSavedRunnable(NoticeEditParseRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.handler.activity.loadingDialog != null && parent.handler.activity.loadingDialog.isShowing()) {
			parent.handler.activity.loadingDialog.dismiss();
		}
		Intent intent = new Intent();
		intent.putExtra("ORGANIZATION_HALL_NOTICE_CONTENT", parent.handler.content);
		parent.handler.activity.setResult(Activity.RESULT_OK, intent);
		parent.handler.activity.finish();
	}

}
