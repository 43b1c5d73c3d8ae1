/*
 * Passes true so running requests may be interrupted; requests are matched using the activity as
 * the context.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

/**
 * 取消对话框时取消请求
 *
 */
class StrangerCancelListener implements DialogInterface.OnCancelListener {

    final RecommendStrangerActivity activity;


	
	StrangerCancelListener(RecommendStrangerActivity activity) {
        this.activity=activity;
	}



	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
        activity.httpClient.cancelRequests(activity, true);
	}

}
