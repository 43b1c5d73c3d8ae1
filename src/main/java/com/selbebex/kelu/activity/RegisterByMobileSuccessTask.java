/*
 * Built from a RegisterResponseParser and reaches the registering activity through parent.parent.
 * The progress dialog is closed first. The service start and login broadcast go out before the
 * guide starts and the activity finishes.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.service.KeluService;

/**
 * Runs on the UI thread after a successful registration: starts the avatar upload, announces the
 * login, and opens the video guide.
 */
class RegisterByMobileSuccessTask implements Runnable {
	RegisterByMobileSuccessTask(RegisterResponseParser parser) {
		this.parent = parser;
	}

	/**
	 * Its parent exposes the activity whose dialog, app, avatar path and context are used below.
	 */
	final RegisterResponseParser parent;

	@Override
	public void run() {
		if (parent.parent.activity.progressDialog != null) {
			parent.parent.activity.progressDialog.dismiss();
		}

		Intent intent = new Intent();
		intent.setClass(parent.parent.activity, KeluService.class);
		intent.putExtra("SN", parent.parent.activity.app.getSn());
		intent.putExtra("IS_UPLOAD_AVATAR", true);
		// Action 49 together with IS_UPLOAD_AVATAR asks KeluService to upload the file at
		// avatarPath as type 1.
		intent.putExtra("ACTION", 49);
		intent.putExtra("UPLOAD_FILE_PATH", parent.parent.activity.avatarPath);
		// avatarPath is read as it stands when the task runs.
		intent.putExtra("UPLOAD_FILE_TYPE", 1);
		parent.parent.activity.startService(intent);

		Intent intent2 = new Intent();
		// Screens listening for "login succeed" react just as they would to a normal login.
		intent2.setAction("com.selbebex.kelu.login.succeed");
		parent.parent.activity.sendBroadcast(intent2);

		Intent intentVideoGuide = new Intent();
		intentVideoGuide.setClass(parent.parent.activity,
				VideoGuideActivity.class);
		// CLEAR_TOP removes activities above the guide; this screen then finishes so Back does not
		// return to registration.
		intentVideoGuide.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		parent.parent.activity.startActivity(intentVideoGuide);
		parent.parent.activity.finish();
	}
}
