/*
 * Runnable that opens the image-posting popup for PostMenuClickListener's fragment. It builds a
 * new popup each run, wires it to the fragment's queryVotedClickListener and centers it over the
 * zone_footprint_browse_fl view.
 */
package com.selbebex.kelu.fragment;

import android.view.Gravity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.MultiImagePopupWindow;

class FootprintImagePopupTask implements Runnable {
	final PostMenuClickListener holder;

	FootprintImagePopupTask(PostMenuClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// The popup is kept in musicHeaderHolder because ImagePickClickListener dismisses that
		// field when an option is tapped.
		holder.fragment.musicHeaderHolder = new MultiImagePopupWindow(holder.fragment.activity,
				holder.fragment.queryVotedClickListener, false, true, true, null);
		holder.fragment.musicHeaderHolder.showAtLocation(
				holder.fragment.activity.findViewById(R.id.zone_footprint_browse_fl),
				Gravity.CENTER, 0, 0);
	}

}
