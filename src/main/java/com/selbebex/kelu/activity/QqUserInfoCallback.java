/*
 * Handles the QQ user-profile reply for the startup activity. It copies the avatar, nickname and
 * gender into the activity when the reply has them, closes the loading dialog, and opens
 * CommonAccountsLoginActivity with those values plus the QQ openid, token and expiry held by the
 * activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoCallback extends StartupActivity.JsonResponseCallback {
    final StartupActivity activity;
    QqUserInfoCallback(StartupActivity activity){
        activity.super();
        this.activity = activity;
    }
    @Override
    protected void onJsonResponse(JSONObject json) {
        Log.v("StartupActivity", "response : "+ json);
        // Each key is checked with has first, so a missing key leaves the activity's previous
        // value in place rather than clearing it.
        if (json.has("figureurl_qq_2")) {
            try {
                this.activity.avatarUrl = json.getString("figureurl_qq_2");
            } catch (JSONException e) {
            }
        }

        if (json.has("nickname")) {
            try {
                this.activity.nickname = json.getString("nickname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("gender")) {
            try {
                this.activity.gender = json.getString("gender");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // COMMON_LOGIN_TYPE marks this as a QQ login. The Weibo path in WeiboUserInfoListener
        // sends the same AVATAR_URL, NICKNAME and GENDER keys but carries its credentials under
        // different names.
        Intent intent = new Intent();
        intent.setClass(this.activity, CommonAccountsLoginActivity.class);
        intent.putExtra("QQ_OPENID", this.activity.openId);
        intent.putExtra("QQ_ACCESS_TOKEN", this.activity.accessToken);
        intent.putExtra("QQ_EXPIRES_IN", this.activity.expiresIn);
        intent.putExtra("COMMON_LOGIN_TYPE", "QQ");
        intent.putExtra("AVATAR_URL", this.activity.avatarUrl);
        intent.putExtra("NICKNAME", this.activity.nickname);
        intent.putExtra("GENDER", this.activity.gender);
        // Unlike LoginSuccessNotifier, this does not finish the startup activity, so it stays on
        // the back stack.
        this.activity.startActivity(intent);
    }
}
