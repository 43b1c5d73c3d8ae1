/*
 * Handles the reply to the Sina registration check. A failure clears the loading flag, closes the
 * progress dialog and shows a time-out toast for 408 or a server-busy toast otherwise. A success
 * hands the status and raw body to SinaRegUsersParser on the app thread pool, so parsing and
 * saving run outside this callback.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class SinaFriendsResponseHandler extends KeluResponseHandler {
	final FriendAddSinaActivity activity;

	SinaFriendsResponseHandler(FriendAddSinaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable cause) {
		activity.loading = false;
		if (null != this.activity.progressDialog) {
			this.activity.progressDialog.dismiss();
		}
		if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
			this.activity.app.showToast(R.string.err_time_out, false);
		} else {
			this.activity.app.showToast(R.string.err_server_busy, false);
		}

	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		SinaRegUsersParser t = new SinaRegUsersParser(this, statusCode,
				responseBody);
		MainApplication.getThreadPool().excute(t);
	}

}
