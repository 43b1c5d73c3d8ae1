/*
 * Updates the zone page banner icon and its count and area texts from the activity's userInfo,
 * homePageInfo and oldestId; nothing changes unless userInfo and both text views exist.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class ZoneInfoUpdateRunnable implements Runnable {

	HomePageZoneActivity activity;

	ZoneInfoUpdateRunnable(HomePageZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.userInfo != null && activity.countText != null
				&& activity.areaText != null) {

			// The banner icon shows only on the viewer's own zone, and then its image reflects
			// whether the zone is locked.
			if (activity.app.getUid() != activity.userInfo.getUid()) {
				activity.bannerRightImage.setVisibility(View.GONE);
			} else {
				activity.bannerRightImage.setVisibility(View.VISIBLE);
				if (activity.homePageInfo.isZoneLocked()) {
					activity.bannerRightImage
							.setImageResource(R.drawable.homepage_banner_unvisible);
				} else {
					activity.bannerRightImage
							.setImageResource(R.drawable.homepage_banner_visible);
				}
			}

			// oldestId is filled from totalZoneArea by ZoneResponseParser. Integer division drops
			// the remainder: 1,700,000 gives count 2, and the area text is formatted with 2 × 0.81
			// = 1.62.
			long count = activity.oldestId
					/ 810000L;
			activity.countText
					.setText(String
							.format(activity
									.getString(R.string.homepage_zone_count),
									count));
			activity.areaText
					.setText(String.format(
							activity.getString(R.string.homepage_zone_area),
							count * 0.81F));
		}
	}
}
