/*
 * Runnable that launches the music search screen with the fragment's shared pendingIntent and a
 * fade transition. It tags the intent with the hosting activity's class name.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.activity.SearchMusicActivity;

class SearchMusicStarter implements Runnable {
	final PostMenuClickListener holder;

	SearchMusicStarter(PostMenuClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// pendingIntent is changed in place, so any extras put on it earlier go along too.
		holder.fragment.pendingIntent.setClass(holder.fragment.activity,
				SearchMusicActivity.class);
		holder.fragment.pendingIntent.putExtra("FOOTPRINT_POST_ACTIVITY",
				holder.fragment.activity.getClass().getCanonicalName());
		holder.fragment.activity.startActivity(holder.fragment.pendingIntent);
		holder.fragment.activity.overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
