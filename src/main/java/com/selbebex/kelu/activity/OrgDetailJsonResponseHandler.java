/*
 * Callback for the request that claims a core rank, holding the requested rank for the later
 * steps. It closes the loading dialog in both outcomes. On success it hands the body to
 * OrgDetailJsonParseTask on the application thread pool.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/**
 * 申请核心身份回调函数
 */
class OrgDetailJsonResponseHandler extends KeluResponseHandler {
    final OrganizationDetailActivity activity;
    final int rank;

    OrgDetailJsonResponseHandler(OrganizationDetailActivity activity, int rank) {
        this.activity = activity;
        this.rank = rank;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
        // Failure only closes the dialog and shows no message to the user.
        if (activity.loadingDialog != null
                && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
        if (activity.loadingDialog != null
                && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        //执行结果解析
        Runnable r = new OrgDetailJsonParseTask(this, responseBody);
        // Parsing runs off the callback thread, and its results reach the UI through the activity
        // handler.
        MainApplication.getThreadPool().excute(r);
    }
}
