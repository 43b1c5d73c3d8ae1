/*
 * Starts KeluService with ACTION set to 5 and the fragment's relocate flag passed as RE_LOCATE.
 * ZoneExploreReceiver posts this task behind the fragment's serviceStarted flag.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;

import com.selbebex.kelu.service.KeluService;

class StartLocationServiceTask implements Runnable {
	
	final ZoneExploreReceiver parent;
	
	StartLocationServiceTask(ZoneExploreReceiver parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("ACTION", 5);
		intent.putExtra("RE_LOCATE", parent.fragment.relocate);
		intent.setClass(parent.fragment.activity, KeluService.class);
		parent.fragment.activity.startService(intent);
	}

}
