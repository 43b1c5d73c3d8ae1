/*
 * Handles the footprint-detail HTTP response. On success it hands the status and body to a
 * FootprintDetailParseRunnable on the application thread pool, so parsing stays off the callback.
 * On failure it posts a footer removal to the activity's handler. The refresh flag set at
 * construction travels with the parse task and decides whether the zones replace the list or are
 * appended to it.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class FootprintDetailResponseHandler extends KeluResponseHandler {
    final boolean refresh;
    final FootprintDetail2Activity activity;

    FootprintDetailResponseHandler(FootprintDetail2Activity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        FootprintDetailParseRunnable task = new FootprintDetailParseRunnable(this, statusCode,
                responseBody);
        MainApplication.getThreadPool().excute(task);
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
                              Throwable error) {
        activity.handler.post(new RemoveFooterOnFailureRunnable(this));
    }
}
