package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Calls finish on the owning BlackListActivity when the clicked view is tapped, closing that
 * screen.
 */
class BlackListBackClickListener implements View.OnClickListener{
	final BlackListActivity owner;
	BlackListBackClickListener(BlackListActivity parent){
		owner=parent;
	}
	public void onClick(View v) {
			owner.finish();
		}
}
