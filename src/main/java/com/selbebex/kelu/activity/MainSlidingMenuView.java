/*
 * Drawer listener for the main activity's sliding menu that always reports a left-to-right layout.
 */
package com.selbebex.kelu.activity;

import android.content.Context;

import com.selbebex.kelu.swipebacklayout.lib.DrawerListener;

class MainSlidingMenuView extends DrawerListener {
	final MainActivity activity;

	MainSlidingMenuView(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean isLayoutRtl() {
		return false;
	}
}
