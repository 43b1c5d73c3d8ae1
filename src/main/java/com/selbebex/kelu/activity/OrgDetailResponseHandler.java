/*
 * Callback for the organization detail request, which always closes the loading dialog. On success
 * it hands the body to OrganizationDetailParseTask on the thread pool. On failure it shows a
 * timeout or server-busy toast, then posts ResetInfluenceState to the activity handler.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/**
 * 服务器请求
 */
class OrgDetailResponseHandler extends KeluResponseHandler {
    final OrganizationDetailActivity activity;

    OrgDetailResponseHandler(OrganizationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // Status 408 maps to the timeout message, and every other failure code shows the
        // server-busy message.
        if (statusCode == 408) {
            activity.app.showToast(R.string.err_time_out, false);
        } else {
            activity.app.showToast(R.string.err_server_busy, false);
        }
        activity.handler.post(new ResetInfluenceState(this));
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // 解析服务器返回的json数据
        Runnable r = new OrganizationDetailParseTask(this, responseBody);
        MainApplication.getThreadPool().excute(r);
    }
}
