/*
 * Closes the invite post screen once the post success broadcast arrives: it shows a success toast,
 * sets RESULT_OK for the caller and finishes.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.R;

class InvitePostSuccessReceiver extends BroadcastReceiver {

	final InviteInfoPostActivity activity;

	InvitePostSuccessReceiver(InviteInfoPostActivity inviteInfoPostActivity) {
		activity = inviteInfoPostActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.post.weibo.success".equals(action)) {
			activity.application.showToast(R.string.invite_friends_success, true);
			// The result is set before finish so that the caller receives RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

}
