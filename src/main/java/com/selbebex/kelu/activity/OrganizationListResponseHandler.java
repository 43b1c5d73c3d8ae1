/*
 * Handles the HTTP result of an organization list request for LocalFootprintOrganizationActivity.
 * Success dismisses the loading dialog, removes the loading footer from the grid and hands the
 * body to an OrganizationListParser on the shared thread pool. loadMore travels with this handler
 * and decides whether the list is replaced or appended. Failure hides both footer views, shows an
 * error toast and clears loading so that the scroll listener may retry.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class OrganizationListResponseHandler extends KeluResponseHandler {

	final LocalFootprintOrganizationActivity activity;
	final boolean loadMore;

	OrganizationListResponseHandler(LocalFootprintOrganizationActivity localFootprintOrganizationActivity, boolean isLoadMore) {
		activity = localFootprintOrganizationActivity;
		loadMore = isLoadMore;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.footerLoadingView.setVisibility(View.GONE);
		activity.footerEndText.setVisibility(View.GONE);
		activity.application.showToast(R.string.err_get_data_fail, false);
		activity.loading = false;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.gridView.removeFooterView(activity.footerLoadingView);
		OrganizationListParser task = new OrganizationListParser(this, responseBody);
		MainApplication.getThreadPool().excute(task);
	}

}
