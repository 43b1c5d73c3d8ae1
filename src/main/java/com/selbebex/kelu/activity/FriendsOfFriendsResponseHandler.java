/*
 * Receives the friends-of-friends HTTP result. A failure resets the activity's loading state in
 * place and shows a busy toast. A success is handed to a FriendsOfFriendsParseTask on the shared
 * thread pool, so parsing stays off this callback.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class FriendsOfFriendsResponseHandler extends KeluResponseHandler {

    final RecommendFriendsOfFriendsActivity activity;

    FriendsOfFriendsResponseHandler(RecommendFriendsOfFriendsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // These are the same resets as FriendsOfFriendsFailureTask, so both failure routes leave
        // loaded true and requesting false.
        activity.loaded = true;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (activity.footerView != null) {
            activity.listView.removeFooterView(activity.footerView);
        }
        activity.requesting = false;
        activity.application.showToast(R.string.err_server_busy, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        FriendsOfFriendsParseTask task = new FriendsOfFriendsParseTask(this, statusCode, responseBody);
        MainApplication.getThreadPool().excute(task);
    }
}
