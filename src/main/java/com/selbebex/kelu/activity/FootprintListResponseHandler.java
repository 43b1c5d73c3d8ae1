/*
 * Receives the footprint list response for LocalOrganizationFootprintActivity. Both outcomes
 * dismiss the loading dialog and remove the list footer. A failure shows an error toast and clears
 * isLoadingMore. A success hands the raw bytes to FootprintListParseTask on the thread pool, which
 * finishes the update.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class FootprintListResponseHandler extends KeluResponseHandler {
	
	final LocalOrganizationFootprintActivity activity;
	/**
	 * When true, FootprintListParseTask skips writing the response to the cache.
	 */
	final boolean refresh;
	
	FootprintListResponseHandler(LocalOrganizationFootprintActivity activity, boolean refresh){
		this.activity = activity;
		this.refresh = refresh;
	}
	
	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		if(activity.loadingDialog != null) activity.loadingDialog.dismiss();
		activity.footprintListView.removeFooterView(activity.listFooterView);
		activity.app.showToast(R.string.err_get_data_fail, false);
		activity.isLoadingMore = false;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if(activity.loadingDialog != null) activity.loadingDialog.dismiss();
		activity.footprintListView.removeFooterView(activity.listFooterView);
		FootprintListParseTask parseTask = 
				new FootprintListParseTask(FootprintListResponseHandler.this, responseBody);
		MainApplication.getThreadPool().excute(parseTask);
	}
}
