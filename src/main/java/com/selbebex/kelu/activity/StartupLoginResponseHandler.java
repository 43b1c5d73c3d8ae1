/*
 * Handles the server's reply to the login request made through the startup activity's
 * WeiboAuthListener2. On failure it closes the loading dialog and shows a toast: a timeout (408)
 * gets its own message, and every other failure status gets the server-busy message. Successful
 * replies are not parsed here; they go to LoginResultParseTask on the application thread pool,
 * which posts its outcome back through the activity's handler.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class StartupLoginResponseHandler extends KeluResponseHandler {

    final StartupActivity.WeiboAuthListener2 listener;
    StartupLoginResponseHandler(StartupActivity.WeiboAuthListener2 listener){
        this.listener = listener;
    }
    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        if (this.listener.startupActivity.loadingDialog != null) {
            this.listener.startupActivity.loadingDialog.dismiss();
        }
        if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
            this.listener.startupActivity.app.showToast(R.string.login_time_out, false);
        } else {
            this.listener.startupActivity.app.showToast(R.string.err_server_busy, false);
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] response) {
        LoginResultParseTask loginResultParseTask = new LoginResultParseTask(this, statusCode, response);
        // Parsing and database writes then run off the thread that delivered this callback.
        MainApplication.getThreadPool().excute(loginResultParseTask);
    }

}
