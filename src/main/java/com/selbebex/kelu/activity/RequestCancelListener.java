/*
 * On cancel of the zone-name request dialog, re-enables the right view, dismisses the dialog and
 * cancels the HTTP requests registered under the activity.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class RequestCancelListener implements DialogInterface.OnCancelListener
{
	final ZoneNamedInputActivity activity;
	
	RequestCancelListener(final ZoneNamedInputActivity activity)
	{
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog)
	{
		activity.rightView.setEnabled(true);
		dialog.dismiss();
		activity.httpClient.cancelRequests(activity, true);
	}
}
