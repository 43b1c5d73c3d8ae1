/*
 * Receives the Weibo profile lookup that LoginErrorCodeHandlerTask starts for the
 * ERR_LOGIN_COMMON_ACCOUNT_NOT_REG code, and opens CommonAccountsLoginActivity. Both callbacks
 * close the startup activity's loading dialog, which the error task left open for this request. On
 * success, the Weibo token is repackaged as a map under uid, access_token and expires_in, and
 * passed along with the profile's avatar, nickname and gender.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.util.WeiboSessionStore;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;

class WeiboUserInfoListener implements RequestListener {
    final LoginErrorCodeHandlerTask parent;
    WeiboUserInfoListener(LoginErrorCodeHandlerTask parent){
        this.parent = parent;
    }

    @Override
    public void onComplete(String response) {

        if (this.parent.parent.parent.listener.startupActivity.loadingDialog != null) {
            this.parent.parent.parent.listener.startupActivity.loadingDialog.dismiss();
        }
        // A null map from parseResponse ends the flow silently after the dialog has closed, with
        // no toast.
        HashMap<String, String> userInfoMap = WeiboSessionStore.parseResponse(response);
        if (userInfoMap != null) {
            HashMap<String, Object> accessToken = new HashMap<String, Object>();
            accessToken.put("uid", this.parent.parent.parent.listener.startupActivity.weiboAccessToken.getUid());
            accessToken.put("access_token", this.parent.parent.parent.listener.startupActivity.weiboAccessToken.getToken());
            accessToken.put("expires_in", this.parent.parent.parent.listener.startupActivity.weiboAccessToken.getExpiresTime());
            Intent intent = new Intent();
            intent.setClass(this.parent.parent.parent.listener.startupActivity, CommonAccountsLoginActivity.class);
            intent.putExtra("id", this.parent.parent.parent.listener.startupActivity.weiboAccessToken.getUid());
            intent.putExtra("AccessToken", accessToken);
            // AVATAR_URL, NICKNAME and GENDER match the keys the QQ path sends. This path also
            // adds AVATAR_LARGE_URL, and sends the uid under id and the token map under
            // AccessToken.
            intent.putExtra("COMMON_LOGIN_TYPE", "新浪微博");
            intent.putExtra("AVATAR_URL", userInfoMap.get("profile_image_url"));
            intent.putExtra("AVATAR_LARGE_URL", userInfoMap.get("avatar_large"));
            intent.putExtra("NICKNAME", userInfoMap.get("screen_name"));
            intent.putExtra("GENDER", userInfoMap.get("gender"));
            this.parent.parent.parent.listener.startupActivity.startActivity(intent);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (this.parent.parent.parent.listener.startupActivity.loadingDialog != null) {
            this.parent.parent.parent.listener.startupActivity.loadingDialog.dismiss();
        }
        // The SDK exception's message is shown to the user as is.
        this.parent.parent.parent.listener.startupActivity.app.showToast(e.getMessage(), false);
    }
}
