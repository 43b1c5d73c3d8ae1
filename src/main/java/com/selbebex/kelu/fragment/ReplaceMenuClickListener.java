/*
 * Click handler on a footprint's replace control. It stops playback and remembers which footprint
 * is being replaced. It then shows the replace popup centered on the zone_footprint_browse_fl
 * view.
 */
package com.selbebex.kelu.fragment;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.widget.FootprintReplacePopupWindow;

class ReplaceMenuClickListener implements View.OnClickListener {
	final ZoneFootprintBrowseFragment fragment;

	ReplaceMenuClickListener(ZoneFootprintBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.stopCurrentPlaying();
		// The clicked view's tag must be the Footprint; ReplaceOptionClickListener later reads
		// replacedFootprint when building its intents.
		fragment.replacedFootprint = (Footprint) v.getTag();
		// The popup is stored in voteDialogHolder because ReplaceOptionClickListener dismisses
		// that field on any option tap.
		fragment.voteDialogHolder = new FootprintReplacePopupWindow(fragment.activity,
				fragment.voteClickListener);
		fragment.voteDialogHolder.showAtLocation(
				fragment.activity.findViewById(R.id.zone_footprint_browse_fl),
				Gravity.CENTER, 0, 0);
	}

}
