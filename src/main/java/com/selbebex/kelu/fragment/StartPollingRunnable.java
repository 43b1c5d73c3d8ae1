/*
 * Runnable, posted by RefreshResponseHandler after a successful refresh, that starts the zone
 * message polling service with argument 2.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.service.footprint.ZoneMsgService;

class StartPollingRunnable implements Runnable {
	final RefreshResponseHandler owner;

	StartPollingRunnable(RefreshResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ZoneMsgService.startPollingService(owner.fragment.getActivity(),
				owner.fragment.app, 2);
	}

}
