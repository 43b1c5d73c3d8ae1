/*
 * A timer callback that posts ZoneExploreTipUpdateTask to the fragment's handler, so the tip text
 * changes on that handler's thread. It carries its timer so the update task can cancel it.
 */
package com.selbebex.kelu.fragment;

import java.util.Timer;
import java.util.TimerTask;

class ZoneExploreTipTimerTask extends TimerTask {
	
	final ZoneExploreFragment fragment;
	final Timer timer;
	
	ZoneExploreTipTimerTask(ZoneExploreFragment fragmetn,Timer timer){
		this.fragment = fragmetn;
		this.timer = timer;
	}

	@Override
	public void run() {
		fragment.handler.post(new ZoneExploreTipUpdateTask(this));
	}

}
