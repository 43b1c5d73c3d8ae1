/*
 * Applies zones parsed by ZoneListResponseTask: it refreshes and shows the activity's list and
 * replaces its zones only with a non-empty new list, so null or empty keeps the old ones. The
 * adapter is then re-bound and notified.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

class ZoneListUpdater implements Runnable
{
	final ZoneListResponseTask parent;
	final ArrayList zones;
	
	ZoneListUpdater(final ZoneListResponseTask parent, final ArrayList zones)
	{
		this.parent = parent;
		this.zones = zones;
	}
	public void run()
	{
		parent.owner.activity.refreshZoneList();
		parent.owner.activity.zoneListView.setVisibility(View.VISIBLE);
		
		// 更新数据源
		if (zones != null && zones.size() > 0)
		{
			parent.owner.activity.zones.clear();
			parent.owner.activity.zones.addAll(zones);
		}
		parent.owner.activity.listAdapter.setZoneList(parent.owner.activity.zones);
		parent.owner.activity.listAdapter.notifyDataSetChanged();
	}
}
