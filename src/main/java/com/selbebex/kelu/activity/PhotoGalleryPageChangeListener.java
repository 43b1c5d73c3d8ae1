/*
 * Keeps PhotoGalleryActivity's currentPosition and its "n/total" title in step with the pager
 * while it scrolls.
 */
package com.selbebex.kelu.activity;

import android.support.v4.view.ViewPager;

class PhotoGalleryPageChangeListener implements ViewPager.OnPageChangeListener{
	final PhotoGalleryActivity owner;
	PhotoGalleryPageChangeListener(PhotoGalleryActivity parent){
		owner=parent;
	}
	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		owner.currentPosition = position;
		// Position is zero-based, so the title adds one: position 2 of 5 images shows 3/5.
		owner.titleText.setText(owner.currentPosition + 1 + "/"
				+ owner.images.size());
	}

	public void onPageSelected(int position) {

	}
}
