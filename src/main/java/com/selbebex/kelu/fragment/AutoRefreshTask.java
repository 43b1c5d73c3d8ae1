/*
 * Runnable that reloads the fragment's footprints as a refresh, but only when no request is
 * already running.
 */
package com.selbebex.kelu.fragment;

class AutoRefreshTask implements Runnable {
	final ZoneFootprintBrowseFragment fragment;

	AutoRefreshTask(ZoneFootprintBrowseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (!fragment.requesting) {
			fragment.loadFootprints(true);
		}
	}

}
