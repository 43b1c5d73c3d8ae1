/*
 * Tracks the pager position in PhotoGallerySelectActivity and updates the "n/total" title from
 * totalCount. It sets the select checkbox to match whether the page's image path is already in
 * selectedImages.
 */
package com.selbebex.kelu.activity;

import android.support.v4.view.ViewPager;

class PhotoGallerySelectPageChangeListener implements ViewPager.OnPageChangeListener{
	final PhotoGallerySelectActivity owner;
	PhotoGallerySelectPageChangeListener(PhotoGallerySelectActivity parent){
		owner=parent;
	}
	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		owner.currentPosition = position;
		owner.titleText.setText(owner.currentPosition + 1 + "/"
				+ owner.totalCount);
		// A null selectedImages list or a null item at that position leaves the box unchecked.
		if (owner.selectedImages != null) {
			if (owner.images.get(position) != null
					&& owner.selectedImages.contains(owner.images
							.get(position).getImagePath())) {
				owner.selectCheckBox.setChecked(true);
			} else {
				owner.selectCheckBox.setChecked(false);
			}
		} else {
			owner.selectCheckBox.setChecked(false);
		}
	}

	public void onPageSelected(int position) {

	}
}
