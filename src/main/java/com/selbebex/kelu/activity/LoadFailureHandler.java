/*
 * Handles a failed footprint detail load: closes the loading dialog if one exists, then shows the
 * load-failure toast.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

class LoadFailureHandler implements Runnable{
	private FootprintDetailRequestCallback host;

	LoadFailureHandler(FootprintDetailRequestCallback host){
		this.host = host;
	}
	@Override
	public void run() {
		if (host.activity.loadingDialog != null) {
			host.activity.loadingDialog.dismiss();
		}
		host.activity.app.showToast(R.string.err_get_data_fail, false);
	}
	
}
