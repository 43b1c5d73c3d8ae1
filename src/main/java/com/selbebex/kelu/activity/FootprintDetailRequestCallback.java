/*
 * Routes the footprint detail response by outcome. Failures are posted to the activity's handler
 * as a LoadFailureHandler, and successful bodies go to a FootprintDetailParser run on the
 * application thread pool.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/*
    详情请求回调：失败时交给主线程处理，成功时放到线程池里解析
*/
class FootprintDetailRequestCallback extends KeluResponseHandler{
    final FootprintDetail1Activity activity;
    FootprintDetailRequestCallback(FootprintDetail1Activity activity){
        this.activity = activity;
    }
    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Status, headers, body and error are all dropped here; LoadFailureHandler receives only
        // this callback.
        activity.handler.post(new LoadFailureHandler(this));
    }
    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        FootprintDetailParser parser = new FootprintDetailParser(this,responseBody);
        // The success status code is not passed on; only the raw body reaches the parser.
        MainApplication.getThreadPool().excute(parser);
    }
};
