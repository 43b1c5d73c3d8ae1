/*
 * Receives the HTTP result of the footprint list request for OrganizationLocalFootprintActivity.
 * Both paths close the loading dialog and remove the loading footer. Failure also shows a toast
 * and clears unusedFlag at once. Success hands the raw body to
 * OrganizationLocalFootprintListParseTask on the shared thread pool, and the flag is cleared later
 * by that task or its update task.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class OrganizationLocalFootprintListResponseHandler extends KeluResponseHandler {

	/**
	 * The parse and update tasks reach the activity's list, adapter, footers and flags through
	 * this field.
	 */
	final OrganizationLocalFootprintActivity activity;
	final boolean loadMore;

	/**
	 * loadMore is false for a refresh, which replaces the list and writes the cache, and true for
	 * paging, which appends.
	 */
	OrganizationLocalFootprintListResponseHandler(OrganizationLocalFootprintActivity activity,
			boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		// The failure path clears unusedFlag so the scroll listener can request another page.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.listView.removeFooterView(activity.listFooter);
		activity.app.showToast(R.string.err_get_data_fail, false);

		// 表示当前请求处理结束
		activity.unusedFlag = false;
	}

	@Override
	public void keluOnSuccess(int arg0, Header[] arg1, byte[] responseBody) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// The footer is dropped here and again by the later tasks. ListView.removeFooterView only
		// returns false when the view is not attached.
		activity.listView.removeFooterView(activity.listFooter);
		// JSON parsing runs on the thread pool. The list update is posted back to the UI thread by
		// the parse task.
		OrganizationLocalFootprintListParseTask task = new OrganizationLocalFootprintListParseTask(this,
				responseBody);
		MainApplication.getThreadPool().excute(task);
	}
}
