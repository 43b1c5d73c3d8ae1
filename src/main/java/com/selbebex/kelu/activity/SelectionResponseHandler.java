/*
 * Receives the user-search HTTP reply for FriendAddSelectionActivity. Failures dismiss the
 * progress dialog and show a timeout or server-busy toast; successful replies go unparsed to
 * SelectionParseTask on the application thread pool.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class SelectionResponseHandler extends KeluResponseHandler {

	final FriendAddSelectionActivity activity;

	SelectionResponseHandler(FriendAddSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (null != activity.progressDialog) {
			activity.progressDialog.dismiss();
		}
		// 408 maps to the timeout message; any other failure status maps to server busy.
		if (408 == statusCode) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		SelectionParseTask task = new SelectionParseTask(this, statusCode,
				responseBody);
		MainApplication.getThreadPool().excute(task);
	}
}
