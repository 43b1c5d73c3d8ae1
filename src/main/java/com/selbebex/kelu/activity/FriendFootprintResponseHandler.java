/*
 * Handles the HTTP result of a friend footprint list request for a LocalFriendFootprintActivity.
 * Both outcomes dismiss the loading dialog and remove the list footer. Failure shows a toast and
 * clears the activity's refreshing flag. Success hands the raw body to a FootprintListLoadTask on
 * the shared thread pool.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class FriendFootprintResponseHandler extends KeluResponseHandler {

	final LocalFriendFootprintActivity activity;
	final boolean isRefresh;

	FriendFootprintResponseHandler(LocalFriendFootprintActivity localFriendFootprintActivity, boolean isR) {
		activity = localFriendFootprintActivity;
		isRefresh = isR;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.listView.removeFooterView(activity.footerView);
		activity.application.showToast(R.string.err_get_data_fail, false);
		// Only this failure path resets refreshing; the success path leaves it as it is.
		activity.refreshing = false;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.listView.removeFooterView(activity.footerView);
		FootprintListLoadTask task = new FootprintListLoadTask(this, responseBody);
		MainApplication.getThreadPool().excute(task);
	}

}
