/*
 * Handles the HTTP reply to a mobile login. On failure it dismisses the loading dialog and shows a
 * toast: a timeout message for status 408, a general failure message otherwise. On success it
 * passes the status and body to a LoginResponseTask on the app's thread pool, so parsing happens
 * outside this callback.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class LoginByMobileResponseHandler extends KeluResponseHandler {

    final LoginByMobileActivity activity;

    LoginByMobileResponseHandler(LoginByMobileActivity activity){
        this.activity = activity;
    }
    @Override
    public void keluOnFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (statusCode == 408) {
            activity.app.showToast(R.string.login_time_out, false);
        } else {
            activity.app.showToast(R.string.login_fail, false);
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
        LoginResponseTask loginResponseTask = new LoginResponseTask(this, statusCode,
                responseBody);
        MainApplication.getThreadPool().excute(loginResponseTask);
    }
}
