/*
 * Handles the Weibo API reply to an invite post. When the reply's id parses, it is stored as the
 * activity's timestamp and the post success broadcast is sent, the action that
 * InvitePostSuccessReceiver handles. An exception shows its message as a toast and closes the Sina
 * dialog.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboInviteRequestListener implements RequestListener {

	final InviteInfoPostActivity activity;

	WeiboInviteRequestListener(InviteInfoPostActivity inviteInfoPostActivity) {
		activity = inviteInfoPostActivity;
	}

	@Override
	public void onComplete(String arg0) {
		Log.v("InviteInfoPostActivity", "response = " + arg0);
		try {
			JSONObject json = new JSONObject(arg0);
			// A reply without a numeric id field throws here, so no broadcast is sent.
			activity.timestamp = json.getLong("id");
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.post.weibo.success");
			activity.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
		activity.application.showToast(arg0.getMessage(), false);
		if (activity.sinaDialog != null) {
			activity.sinaDialog.dismiss();
		}
	}

}
