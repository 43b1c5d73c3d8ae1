/*
 * Ends a footprint load on the UI thread without touching the list: it stops the refresh
 * animation, refreshes views, saves the refresh time, broadcasts that loading finished and clears
 * requesting so new loads can start.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;

class RefreshFinishTask implements Runnable {
	
	final RefreshResponseHandler owner;
	
	RefreshFinishTask(RefreshResponseHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.finishRefresh();
        owner.fragment.notifyDataChanged();
        //3. 保存刷新时间
        owner.fragment.app.saveRefreshMessageTime(System.currentTimeMillis());
        Intent intent = new Intent();
        intent.setAction("com.selbebex.kelu.finish.footprint.loading");
        owner.fragment.activity.sendBroadcast(intent);
        owner.fragment.requesting = false;
	}

}
