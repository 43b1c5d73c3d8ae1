/*
 * Handles the QQ share callback of the invite screen. Only a response with ret equal to 0 closes
 * the QQ dialog, shows the success toast, returns RESULT_OK and finishes. The cancel and error
 * callbacks do nothing.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;

import com.selbebex.kelu.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqInviteUiListener implements IUiListener {

	final InviteInfoPostActivity activity;

	QqInviteUiListener(InviteInfoPostActivity inviteInfoPostActivity) {
		activity = inviteInfoPostActivity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object arg0) {
		// A response without a ret key raises JSONException, which is only printed.
		JSONObject jsonObject = (JSONObject) arg0;
		try {
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				if (activity.qqDialog != null) {
					activity.qqDialog.dismiss();
				}
				activity.application.showToast(R.string.invite_friends_success, true);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError arg0) {
	}

}
