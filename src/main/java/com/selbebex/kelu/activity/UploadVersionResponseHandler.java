/*
 * Receives the reply to the startup activity's version upload request. Failures are dropped, and
 * successful replies go to UploadVersionParseTask on the application thread pool, which saves the
 * upload time if the result flag is true.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class UploadVersionResponseHandler extends KeluResponseHandler {
    final StartupActivity activity;
    UploadVersionResponseHandler(StartupActivity activity){
        this.activity = activity;
    }
    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        // 网络访问错误，不处理
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] response) {
        UploadVersionParseTask uploadVersionParseTask = new UploadVersionParseTask(this, statusCode, response);
        MainApplication.getThreadPool().excute(uploadVersionParseTask);
    }

}
