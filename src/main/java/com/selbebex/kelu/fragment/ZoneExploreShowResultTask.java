/*
 * Picks the screen to open for an explore result. A named result records that land was explored.
 * With exactly one zone it saves that zone and opens ZoneInfoFragment; otherwise it opens
 * ZoneNewLandFragment with the whole list. An unnamed result opens ZoneFoundUnnamedFragment.
 */
package com.selbebex.kelu.fragment;

import android.os.Bundle;

import com.selbebex.kelu.bean.Zone;

import java.util.ArrayList;

class ZoneExploreShowResultTask implements Runnable {
	
	final ZoneExploreResultTask parent;
	final boolean named;
	final ArrayList zones;
	
	ZoneExploreShowResultTask(ZoneExploreResultTask parent,boolean named,ArrayList zones){
		this.parent = parent;
		this.named = named;
		this.zones = zones;
	}

	@Override
	public void run() {
		if(named){
			parent.parent.fragment.app.setHasExploreLand(true);
			if(zones != null && zones.size() == 1){//如果这个地点被标注
				Zone zone = (Zone) zones.get(0);
				parent.parent.fragment.app.saveZone(zone);
				// The zone is saved even while the fragment is paused; only opening the next
				// screen is skipped then.
				if(!parent.parent.fragment.paused){
					Bundle bundle = new Bundle();
					bundle.putSerializable("ZONE", zone);
					ZoneInfoFragment zoneInfoFragment = new ZoneInfoFragment();
					zoneInfoFragment.setArguments(bundle);
					parent.parent.fragment.activity.showFragment(zoneInfoFragment);
				}
			}else{
				// This branch is reached for a null list as well as for zero or several zones, so
				// ZoneNewLandFragment may receive a null ZONE_LIST.
				if(!parent.parent.fragment.paused){
					Bundle bundle = new Bundle();
					bundle.putSerializable("ZONE_LIST", zones);
					ZoneNewLandFragment newLandFragment = new ZoneNewLandFragment();
					newLandFragment.setArguments(bundle);
					parent.parent.fragment.activity.showFragment(newLandFragment);
				}
			}
		}else{
			if(!parent.parent.fragment.paused){
				ZoneFoundUnnamedFragment foundUnnamedFragment = new ZoneFoundUnnamedFragment();
				parent.parent.fragment.activity.showFragment(foundUnnamedFragment);
			}
		}
	}

}
