/*
 * When the dialog is cancelled, cancels the HTTP requests tied to the account-binding activity,
 * which it reaches through the Sina auth listener.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

//取消账户请求监听器
class CancelAccountRequestListener implements DialogInterface.OnCancelListener {
	final BindOtherAccountsActivity.SinaAuthListener owner;

	CancelAccountRequestListener(BindOtherAccountsActivity.SinaAuthListener owner) {
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog) {
		owner.activity.httpClient.cancelRequests(owner.activity, true);
	}
}
