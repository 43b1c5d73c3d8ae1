/*
 * Turns an explore result broadcast into UI steps. Success reads the ISNAMED flag and ZONE_LIST
 * from the intent and shows the result after 1.5 s. Any other action shows the timeout text at
 * once and, 2 s later, a retry prompt.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;

import java.util.ArrayList;

class ZoneExploreResultTask implements Runnable {
	
	final ZoneExploreReceiver parent;
	final String action;
	final Intent intent;
	
	ZoneExploreResultTask(ZoneExploreReceiver parent,String action,Intent intent){
		this.parent = parent;
		this.action = action;
		this.intent = intent;
	}

	@Override
	public void run() {
		if("com.selbebex.kelu.expore.newland.succeed".equals(action)){
			boolean isNamed = intent.getBooleanExtra("ISNAMED", false);//是否已被命名
			// ZONE_LIST must hold an ArrayList; ZoneExploreShowResultTask later casts its elements
			// to Zone.
			@SuppressWarnings("unchecked")
			ArrayList<Zone> zones = (ArrayList<Zone>) intent.getSerializableExtra("ZONE_LIST");
			parent.fragment.handler.postDelayed(new ZoneExploreShowResultTask(this,isNamed,zones), 1500);
		}else{
			//显示提示点击重试
			parent.fragment.locationInfoTv.setText(R.string.zone_exploring_timeout);
			parent.fragment.handler.postDelayed(new ZoneExploreRetryTask(this), 2000);
		}
	}

}
