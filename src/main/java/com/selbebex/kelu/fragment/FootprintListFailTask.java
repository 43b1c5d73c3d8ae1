/*
 * Posted to the UI thread by FootprintListParseTask when the server's result flag is false; it
 * ends the refresh animation, updates the list, records the refresh time, broadcasts that
 * footprint loading finished and clears requesting.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;

class FootprintListFailTask implements Runnable {
	
	final FootprintListParseTask parent;
	
	FootprintListFailTask(FootprintListParseTask parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.owner.fragment.finishRefresh();
        parent.owner.fragment.notifyDataChanged();
        parent.owner.fragment.updateListEnd();
        //3. 保存刷新时间
        parent.owner.fragment.app.saveRefreshMessageTime(System.currentTimeMillis());
        Intent intent = new Intent();
        intent.setAction("com.selbebex.kelu.finish.footprint.loading");
        parent.owner.fragment.activity.sendBroadcast(intent);
        parent.owner.fragment.requesting = false;
	}
}
