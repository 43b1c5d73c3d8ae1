/*
 * Receives the registration HTTP result. A failure closes the loading dialog and toasts a timeout
 * for code 408 or a busy message for any other code. A success goes to RegisterParseTask on the
 * shared thread pool, carrying the account string kept here for saving later.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class RegisterResponseHandler extends KeluResponseHandler {

    final RegisterActivity activity;
    final String account;

    RegisterResponseHandler(RegisterActivity activity, String account) {
        this.activity = activity;
        // account is not read in this class; RegisterParseTask passes it to saveEmailAccount.
        this.account = account;
    }

    public void keluOnFailure(int keluCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (keluCode == 408) {
            // 请求超时
            activity.mainApplication.showToast(R.string.err_time_out, false);
        } else {
            // 其它错误请求
            activity.mainApplication.showToast(R.string.err_server_busy, false);
        }
    }

    @Override
    public void keluOnSuccess(int keluCode, Header[] headers, byte[] responseBody) {
        RegisterParseTask task = new RegisterParseTask(this, keluCode, responseBody);
        MainApplication.getThreadPool().excute(task);
    }
}
