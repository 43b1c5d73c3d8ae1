/*
 * Receives the reply to the registration request sent from the last-step screen. Transport
 * failures are handled here: the progress dialog is dismissed, then a timeout or
 * registration-failed toast is shown. Successful replies go to a RegisterResponseParser on the
 * app's thread pool, so JSON parsing and the database save run there. That parser posts its
 * outcome back through the activity's handler.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/**
 * 注册接口响应处理
 */
class RegisterResponseCallback extends KeluResponseHandler {
	RegisterResponseCallback(RegisterByMobileLastStepActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileLastStepActivity activity;

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// Status 408 is shown as a timeout; any other failure as "registration failed".
		if (statusCode == 408) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.register_fail, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		RegisterResponseParser parser = new RegisterResponseParser(this,
				statusCode, responseBody);
		MainApplication.getThreadPool().excute(parser);
	}
}
