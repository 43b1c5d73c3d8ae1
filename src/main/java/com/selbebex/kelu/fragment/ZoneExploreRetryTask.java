/*
 * Replaces the timeout text with a click-to-retry prompt. It makes the text view clickable, with
 * the fragment itself acting as its click listener.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.R;

class ZoneExploreRetryTask implements Runnable {
	
	final ZoneExploreResultTask parent;
	
	ZoneExploreRetryTask(ZoneExploreResultTask parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.parent.fragment.locationInfoTv.setText(R.string.zone_exploring_click_retry);
		parent.parent.fragment.locationInfoTv.setOnClickListener(parent.parent.fragment);
	}

}
