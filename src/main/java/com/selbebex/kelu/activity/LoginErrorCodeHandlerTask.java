/*
 * Runs through the startup activity's handler after a login reply whose result flag is false, and
 * turns the reply's errorCode into feedback for the user. Most codes close the loading dialog and
 * show a toast. The ERR_LOGIN_COMMON_ACCOUNT_NOT_REG code instead asks Weibo for the user's
 * profile, and WeiboUserInfoListener carries on from there.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;
import com.sina.weibo.sdk.openapi.UsersAPI;

class LoginErrorCodeHandlerTask implements Runnable {
    final LoginResultParseTask parent;
    final JsonObject loginObject;
    LoginErrorCodeHandlerTask(LoginResultParseTask parent, JsonObject loginObject){
        this.parent = parent;
        this.loginObject = loginObject;
    }

    @Override
    public void run() {
        // Both fields are read up front. errorMsg is used only in the invalid-parameter case,
        // where the server's own text is shown instead of a local lookup.
        int errorCode = CommonJson.parseIntBykey(loginObject, "errorCode");
        String errorMsg = CommonJson.parseStrBykey(loginObject, "errorMsg");
        // The three login codes below share one path: close the dialog if shown, look up a local
        // message for the code through ErrorCodes.errMsg, and show it as a toast.
        if (ErrorCodes.ERR_LOGIN_EMAIL_NOT_EXIST == errorCode) {
            if (this.parent.parent.listener.startupActivity.loadingDialog != null) {
                this.parent.parent.listener.startupActivity.loadingDialog.dismiss();
            }
            String errMsg = ErrorCodes.errMsg(errorCode, this.parent.parent.listener.startupActivity.app);
            this.parent.parent.listener.startupActivity.app.showToast(errMsg, false);
        } else if (ErrorCodes.ERR_LOGIN_PHONE_NOT_EXIST == errorCode) {
            if (this.parent.parent.listener.startupActivity.loadingDialog != null) {
                this.parent.parent.listener.startupActivity.loadingDialog.dismiss();
            }
            String errMsg = ErrorCodes.errMsg(errorCode, this.parent.parent.listener.startupActivity.app);
            this.parent.parent.listener.startupActivity.app.showToast(errMsg, false);
        } else if (ErrorCodes.ERR_LOGIN_WRONG_PASSWORD == errorCode) {
            if (this.parent.parent.listener.startupActivity.loadingDialog != null) {
                this.parent.parent.listener.startupActivity.loadingDialog.dismiss();
            }
            String errMsg = ErrorCodes.errMsg(errorCode, this.parent.parent.listener.startupActivity.app);
            this.parent.parent.listener.startupActivity.app.showToast(errMsg, false);
        } else if (ErrorCodes.ERR_INVALID_PARAMETER == errorCode) {
            if (this.parent.parent.listener.startupActivity.loadingDialog != null) {
                this.parent.parent.listener.startupActivity.loadingDialog.dismiss();
            }
            this.parent.parent.listener.startupActivity.app.showToast(errorMsg, false);
        } else if (ErrorCodes.ERR_LOGIN_COMMON_ACCOUNT_NOT_REG == errorCode) {
            // The loading dialog is deliberately left open here, because WeiboUserInfoListener
            // closes it when the profile request completes or fails. The profile lookup parses the
            // uid from the activity's Weibo token as a long, so a non-numeric uid throws at this
            // point.
            UsersAPI usersAPI = new UsersAPI(this.parent.parent.listener.startupActivity, "YOUR_WEIBO_APP_KEY", this.parent.parent.listener.startupActivity.weiboAccessToken);
            usersAPI.show(Long.parseLong(this.parent.parent.listener.startupActivity.weiboAccessToken.getUid()), new WeiboUserInfoListener(this));
        } else {
            // Any code not matched above falls back to the generic server-busy message.
            if (this.parent.parent.listener.startupActivity.loadingDialog != null) {
                this.parent.parent.listener.startupActivity.loadingDialog.dismiss();
            }
            this.parent.parent.listener.startupActivity.app.showToast(R.string.err_server_busy, false);
        }
    }
}
