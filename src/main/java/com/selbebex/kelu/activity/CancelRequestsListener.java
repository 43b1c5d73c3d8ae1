/*
 * Cancel handler for the loading dialog: it dismisses the dialog when one is passed in, then asks
 * the activity's HTTP client to cancel the requests tied to this activity.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * 我加载过程中点击取消按钮的取消事件
 */
class CancelRequestsListener implements OnCancelListener {
	
	final LocalOrganizationFootprintActivity activity;
	
	CancelRequestsListener(LocalOrganizationFootprintActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (dialogInterface!=null) {
			dialogInterface.dismiss();
		}
		activity.httpClient.cancelRequests(activity, true);
	}	
}
