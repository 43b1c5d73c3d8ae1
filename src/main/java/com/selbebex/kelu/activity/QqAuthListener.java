/*
 * Receives the JSON result of the QQ login started in SwitchAccountClickListener. It stores the
 * openid, token and expiry on the switch-account activity, then starts the app's own third-party
 * login with them.
 */
package com.selbebex.kelu.activity;

import org.json.JSONException;
import org.json.JSONObject;

class QqAuthListener extends SwitchAccountActivity.SwitchAccountJsonCallback {
    final SwitchAccountClickListener parent;
    QqAuthListener(SwitchAccountClickListener parent){
        parent.activity.super();
        this.parent = parent;
    }
    @Override
    protected void onJsonResponse(JSONObject json) {
        try {
            this.parent.activity.openId = json.getString("openid");
            this.parent.activity.accessToken = json.getString("access_token");
            this.parent.activity.expiresIn = json.getString("expires_in");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // expires_in arrives in seconds and is converted to an absolute time in milliseconds; for
        // 3600 the value is now plus 3,600,000. If a key was missing above, the fields keep their
        // earlier values and this step still runs with them.
        long expires_in = System.currentTimeMillis() + Long.parseLong(this.parent.activity.expiresIn) * 1000;
        this.parent.activity.doThirdPartyLogin(3,
                this.parent.activity.openId, this.parent.activity.accessToken, "",
                String.valueOf(expires_in));
    }
}
