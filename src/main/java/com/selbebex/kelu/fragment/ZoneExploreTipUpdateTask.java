/*
 * Steps through the first-explore tips, one per timer tick. Indexes 0 to 3 each show the next tip
 * with a trailing ellipsis. After the fourth tip it saves that the first explore is done, marks
 * the tip as shown and notifies the finish listener.
 */
package com.selbebex.kelu.fragment;

import android.util.Log;

import com.selbebex.kelu.util.AppConstants;

class ZoneExploreTipUpdateTask implements Runnable {
	
	final ZoneExploreTipTimerTask parent;
	
	ZoneExploreTipUpdateTask(ZoneExploreTipTimerTask parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		// For example, at tipIndex 3 the fourth tip is shown and tipIndex becomes 4, which fires
		// the listener. The following tick sees 4 and only cancels the timer.
		if(parent.fragment.tipIndex > 3){
			parent.timer.cancel();
		}else{
			Log.v("index :", "" + parent.fragment.tipIndex);
			if(parent.fragment.tipIndex < 4){
				parent.fragment.firstTipTv.setText(AppConstants.FIRST_ZONE_EXPLORE_TIP[parent.
				        fragment.tipIndex]+"...");
				parent.fragment.tipIndex++;
			}
			if(parent.fragment.tipIndex > 3){
				parent.fragment.app.saveFirstZoneExplore(false);
				parent.fragment.isFirstTipShown = true;
				if(parent.fragment.getFinishFirstTipAnimationListener() != null)
					parent.fragment.getFinishFirstTipAnimationListener().onFinish(parent.fragment.isFirstTipShown);
			}
		}
	}

}
