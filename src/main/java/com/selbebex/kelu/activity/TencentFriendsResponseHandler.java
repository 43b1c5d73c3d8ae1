/*
 * Handles the reply to the QQ open-ID registration check. A failure closes the loading dialog,
 * clears the loading flag and shows a time-out toast for 408 or a server-busy toast otherwise. A
 * success queues TencentRegUsersParser on the app thread pool with the status and body.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class TencentFriendsResponseHandler extends KeluResponseHandler {
	final FriendAddTencentActivity activity;

	TencentFriendsResponseHandler(FriendAddTencentActivity activity) {
		this.activity = activity;

	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable cause) {
		if (null != this.activity.loadingDialog) {
			this.activity.loadingDialog.dismiss();
		}

		this.activity.loading = false;

		if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
			this.activity.app.showToast(
					R.string.err_time_out, false);
		} else {
			this.activity.app.showToast(
					R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		TencentRegUsersParser t = new TencentRegUsersParser(this,
				statusCode, responseBody);
		MainApplication.getThreadPool().excute(t);
	}

}
