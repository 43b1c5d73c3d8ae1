/*
 * Receives the reply to a footprint page request. Both outcomes first dismiss the loading dialog
 * and remove the loading footer. A failure shows a toast and clears the activity's loading flag. A
 * success hands the raw bytes to MyOrganizationFootprintListParseTask on the app's thread pool,
 * which takes over clearing loading.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/**
 * Handles the footprint page response; parsing runs on the thread pool so the UI thread is not
 * blocked.
 */
class MyOrganizationFootprintListResponseHandler extends KeluResponseHandler {

	MyOrganizationFootprintListResponseHandler(final MyOrganizationFootprintActivity activity, final boolean refresh) {
		this.activity = activity;
		// refresh is not read here; the update task uses it to choose between clearing the list
		// and appending to it.
		this.refresh = refresh;
	}

	@Override
	public void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable e) {
		// The dialog and footer are removed on both outcomes so the UI never stays in a loading
		// state.
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		this.activity.listView.removeFooterView(this.activity.loadingFooter);
		this.activity.app.showToast(R.string.err_get_data_fail,false);
		// Only the failure path clears loading here; on success MyOrganizationFootprintListUpdateTask or the
		// parse task clears it.
		this.activity.loading = false;
	}

	@Override
	public void keluOnSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {

		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		this.activity.listView.removeFooterView(this.activity.loadingFooter);

		final MyOrganizationFootprintListParseTask task = new MyOrganizationFootprintListParseTask(this, responseBody);
		MainApplication.getThreadPool().excute(task);
	}

	final MyOrganizationFootprintActivity activity;
	final boolean refresh;
}
