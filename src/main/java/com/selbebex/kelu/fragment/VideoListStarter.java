/*
 * Runnable that launches the video list screen with the fragment's shared pendingIntent and a fade
 * transition. Any extras already on that intent travel along too.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.activity.VideoListActivity;

class VideoListStarter implements Runnable {
	final PostMenuClickListener holder;

	VideoListStarter(PostMenuClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.fragment.pendingIntent.setClass(holder.fragment.activity,
				VideoListActivity.class);
		holder.fragment.pendingIntent.putExtra("FOOTPRINT_POST_ACTIVITY",
				holder.fragment.activity.getClass().getCanonicalName());
		holder.fragment.activity.startActivity(holder.fragment.pendingIntent);
		holder.fragment.activity.overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
