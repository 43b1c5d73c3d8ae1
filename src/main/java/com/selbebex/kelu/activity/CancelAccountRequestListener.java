package com.selbebex.kelu.activity;

import android.content.DialogInterface;

//取消账户请求监听器
class CancelAccountRequestListener implements DialogInterface.OnCancelListener {
	/**
	 * Dialog cancel listener that stops the outer activity's pending HTTP requests.
	 */
	final BindOtherAccountsActivity.BindCallback owner;

	CancelAccountRequestListener(BindOtherAccountsActivity.BindCallback owner) {
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog) {
		// Cancelling with true also interrupts requests that are already running.
		owner.this$0.httpClient.cancelRequests(owner.this$0, true);
	}
}
