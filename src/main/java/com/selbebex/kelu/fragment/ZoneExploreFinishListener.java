/*
 * Posts the stored explore-result task one second after the first-time tip animation ends. It does
 * so only when onFinish reports the tip as still shown.
 */
package com.selbebex.kelu.fragment;

class ZoneExploreFinishListener implements ZoneExploreFragment.FinishFirstTipAnimationListener {
	
	final ZoneExploreReceiver parent;
	final Runnable task;
	
	ZoneExploreFinishListener(ZoneExploreReceiver parent,Runnable task){
		this.parent = parent;
		this.task = task;
	}

	@Override
	public void onFinish(boolean stillShown) {
		if(stillShown)
			parent.fragment.handler.postDelayed(task, 1000);
	}

}
