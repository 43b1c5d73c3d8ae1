/*
 * When the feedback progress dialog is cancelled, dismisses it if present and cancels the HTTP
 * client's requests registered under the feedback activity.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnCancelListener
{
	final FeedbackActivity activity;
	
	FeedbackCancelListener(final FeedbackActivity activity)
	{
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog)
	{
		if(activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		activity.httpClient.cancelRequests(activity, true);
	}
}
