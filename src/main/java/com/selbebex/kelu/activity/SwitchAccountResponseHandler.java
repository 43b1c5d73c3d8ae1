/*
 * Handles the reply to the switch-account login request, using the activity field from the
 * LoginTask base. On failure it closes the loading dialog and shows a timeout toast for status
 * 408, or a general login-failure toast otherwise. On success, parsing is handed to
 * LoginSuccessHandler on the application thread pool.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class SwitchAccountResponseHandler extends LoginTask {

    SwitchAccountResponseHandler(SwitchAccountActivity activity) {
        super(activity);
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
            this.activity.app.showToast(R.string.login_time_out, false);
        } else {
            this.activity.app.showToast(R.string.login_fail, false);
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] response) {
        LoginSuccessHandler loginSuccessHandler = new LoginSuccessHandler(this, statusCode,
                response);
        MainApplication.getThreadPool().excute(loginSuccessHandler);
    }

}
