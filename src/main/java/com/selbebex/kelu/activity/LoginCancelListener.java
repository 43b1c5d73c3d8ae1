/*
 * On cancel of the login dialog, dismisses the dialog when one is given and cancels the pending
 * HTTP requests registered under the login activity.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener
{
	final CommonAccountsLoginActivity activity;
	
	LoginCancelListener(final CommonAccountsLoginActivity activity)
	{
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog)
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
		activity.httpClient.cancelRequests(activity, true);
	}
}
