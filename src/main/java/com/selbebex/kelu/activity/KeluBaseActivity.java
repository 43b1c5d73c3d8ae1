/*
 * Base activity that enables left-edge swipe-to-go-back for each subclass. It registers a receiver
 * for the app-quit broadcast in onCreate and unregisters it in onDestroy, so subclasses must call
 * through to both super methods.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.selbebex.kelu.swipebacklayout.lib.SwipeBackLayout;
import com.selbebex.kelu.swipebacklayout.lib.app.SwipeBackActivity;

public class KeluBaseActivity extends SwipeBackActivity {
	private SwipeBackLayout swipeBackLayout;
	
	private BroadcastReceiver quitReceiver = new AppQuitReceiver(this);
	
	/**
	 * 设置是否可以侧滑
	 */
	protected void setGestureEnabled(boolean enabled) {
		// Still null before onCreate has run, so the call is skipped then.
		if(swipeBackLayout != null){
			swipeBackLayout.setEnableGesture(enabled);
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEnableGesture(true);
		swipeBackLayout.setEdgeSize(30); //设置侧滑的判定范围。
		swipeBackLayout.setEdgeTrackingEnabled(1); // 左侧边缘

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.application.quit");
		registerReceiver(quitReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(quitReceiver);
		super.onDestroy();
	}
	
}
