/*
 * Only onPageSelected acts. Scroll callbacks are ignored, so the caption changes once per selected
 * page rather than while dragging.
 */
package com.selbebex.kelu.activity;

import android.support.v4.view.ViewPager;

/**
 * Shows the caption of the page the user swipes to.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final HomePagePictureGalleryActivity activity;

	PhotoPageChangeListener(HomePagePictureGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is the pager index and is passed unchanged to showMessageText.
		activity.showMessageText(position);
	}
}
