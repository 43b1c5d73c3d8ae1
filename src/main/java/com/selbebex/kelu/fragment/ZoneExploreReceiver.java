/*
 * Receives broadcasts for the zone explore screen. A readiness or network-available broadcast
 * starts the location service when no zone is set. An explore result broadcast schedules a
 * ZoneExploreResultTask, timed so the result appears no sooner than tipIntervalMs after the
 * animation started, or after the first-time tips end.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ZoneExploreReceiver extends BroadcastReceiver {
	
	final ZoneExploreFragment fragment;
	
	ZoneExploreReceiver(ZoneExploreFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.selbebex.kelu.can.do".equals(action) ||
				"com.selbebex.kelu.net.available".equals(action)){
			// serviceStarted is set before posting, so a second broadcast that arrives before the
			// task runs does not start the service again.
			if(fragment.app.getZoneID() <= 0 && !fragment.serviceStarted){
				fragment.serviceStarted = true;
				fragment.handler.post(new StartLocationServiceTask(this));
			}
		}else if("com.selbebex.kelu.expore.newland.succeed".equals(action) ||
				 "com.selbebex.kelu.expore.newland.failed".equals(action)){
			 Runnable task = new ZoneExploreResultTask(this,action,intent);
			 fragment.lastTipTime = System.currentTimeMillis();
			 // This is the wait left until the tip interval ends. For example, an interval of 3000
			 // ms with the animation started 1200 ms ago gives 1800 ms. Zero or less means the
			 // interval has passed and the task is posted at once.
			 long delayTime = fragment.tipIntervalMs-(fragment.lastTipTime-fragment.animStartTime);
			 // If the tips have already finished, the task is posted after 1 s. The finish
			 // listener is registered either way, so tips still running post the task when they
			 // end.
			 if(fragment.isFirstExplore){
				 if(fragment.isFirstTipShown)
					 fragment.handler.postDelayed(task, 1000);
				 fragment.setFinishFirstTipAnimationListener(new ZoneExploreFinishListener(this,task));
			 }else{
				 if(delayTime > 0)
					 fragment.handler.postDelayed(task, delayTime);
				 else
					 fragment.handler.post(task);
			 }
		}
	}

}
