/*
 * Runs on the handler thread after ZoneResponseParser has parsed a page of zones. It writes the
 * result into the activity reached through parser.requestCallback. A first-page load clears the
 * old list and calls scheduleLoad before the new zones are appended. The adapter is then rebound
 * to the user info and the full list, and the footers and title are switched according to hasMore
 * and the list size.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;

import java.util.ArrayList;

/**
 * Applies a parsed page of zones to the list on the handler thread.
 */
class HomePageZoneListUpdateRunnable implements
		Runnable {

	ArrayList zones;
	ZoneResponseParser parser;

	HomePageZoneListUpdateRunnable(ZoneResponseParser parser,
			ArrayList zones) {
		this.parser = parser;
		this.zones = zones;
	}

	@Override
	public void run() {
		// 清空对象
		if (parser.requestCallback.maxId <= 0) {
			parser.requestCallback.activity.zoneList.clear();
			parser.requestCallback.activity.scheduleLoad();
		}

		// 更新列表内容
		if (this.zones != null) {
			parser.requestCallback.activity.zoneList.addAll(zones);
		}

		// The adapter gets the same zoneList object each time, so notifyDataSetChanged must follow
		// to redraw it.
		parser.requestCallback.activity.adapter.setZoneList(
				parser.requestCallback.activity.userInfo,
				parser.requestCallback.activity.zoneList);
		parser.requestCallback.activity.adapter.notifyDataSetChanged();
		// The empty view and blank title show only when hasMore is set and the list is empty.
		if(parser.requestCallback.activity.hasMore && parser.requestCallback.activity.zoneList.size() <= 0){
			parser.requestCallback.activity.listView.addFooterView(parser.requestCallback.activity.emptyView);
			parser.requestCallback.activity.titleText.setText("");
		}else{
			parser.requestCallback.activity.listView.removeFooterView(parser.requestCallback.activity.emptyView);
			parser.requestCallback.activity.titleText.setText(R.string.homepage_explored_zones_tip);
		}
		// The end view shows only when hasMore is set and zones exist; otherwise it is removed.
		if(parser.requestCallback.activity.hasMore && parser.requestCallback.activity.zoneList.size() > 0){
			parser.requestCallback.activity.listView.addFooterView(parser.requestCallback.activity.endView);
		}else{
			parser.requestCallback.activity.listView.removeFooterView(parser.requestCallback.activity.endView);
		}
		
	}
}
