/*
 * A Runnable that shows the network-not-available toast for the settings screen, so it can be
 * handed to any code that takes a Runnable.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

class SettingNetworkErrorTask implements Runnable {

	final SettingActivity activity;
	
	SettingNetworkErrorTask(SettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.app.showToast(R.string.err_network_not_available, false);
	}

}
