/*
 * First stage of loading the footprint list for MyLocalFootprintActivity. loadMore tells a first
 * page apart from a further page and is read later by the parse task and the update task.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

/**
 * Footprint list response: clears the dialog and footer on the UI thread, then parses the response
 * on the thread pool.
 */
class MyLocalFootprintListResponseHandler extends
		KeluResponseHandler {

	final MyLocalFootprintActivity activity;
	final boolean loadMore;

	MyLocalFootprintListResponseHandler(MyLocalFootprintActivity activity,
			boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.listView
				.removeFooterView(activity.loadingFooter);
		activity.app.showToast(
				R.string.err_get_data_fail, false);
		// Clearing the flag lets scrolling to the end trigger another load attempt.
		activity.loading = false;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.listView
				.removeFooterView(activity.loadingFooter);
		// The raw bytes are handed over as they are. This handler does not check the status code;
		// the parse task decides based on the result field.
		MyLocalFootprintListParseTask parseTask = new MyLocalFootprintListParseTask(
				this, responseBody);
		// Parsing runs off the UI thread; the result is posted back through the activity handler.
		MainApplication.getThreadPool().excute(parseTask);
	}
}
