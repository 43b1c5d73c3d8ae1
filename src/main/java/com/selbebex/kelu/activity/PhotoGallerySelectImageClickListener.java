/*
 * Toggles selection of the image under the pager in PhotoGallerySelectActivity, following the
 * checkbox's current state. It keeps the item's selected flag and the selectedImages path list in
 * step. It refuses oversized GIFs and selections past selectLimit by unchecking the box and
 * showing a toast. Finally it refreshes the count badge.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.ImageItem;
import com.selbebex.kelu.util.FileTypeUtil;

class PhotoGallerySelectImageClickListener implements View.OnClickListener{
	final PhotoGallerySelectActivity owner;
	PhotoGallerySelectImageClickListener(PhotoGallerySelectActivity parent){
		owner=parent;
	}
	public void onClick(View v) {
		ImageItem image = owner.images.get(owner.currentPosition);
		boolean isChecked = owner.selectCheckBox
				.isChecked();
		final String key = image.getImagePath();
		final String fileType = FileTypeUtil
				.getFileType(key);
		if (null != fileType
				&& fileType.equals("gif")
				&& image.getFileSize() > (5 * 1024 * 1024)) {
			owner.selectCheckBox
					.setChecked(false);
			owner.app.showToast(
					"您选择的GIF大小超过了5M.",
					false);
		} else {
			if (isChecked) {
				// With selectLimit 9 and 9 paths held, a tenth check is reverted and the method
				// returns before the badge changes.
				if (owner.selectedImages.size() == owner.selectLimit) {
					owner.selectCheckBox
							.setChecked(false);
					owner.app.showToast(
							"图片已经选好了,不需要更多图片",
							false);
					return;
				}
				image.setSelected(true);
				owner.images.get(
						owner.currentPosition)
						.setSelected(true);
				// The contains check keeps duplicate paths out of selectedImages.
				if (!owner.selectedImages
						.contains(key)) {
					owner.selectedImages
							.add(key);
				}
			} else {
				image.setSelected(false);
				owner.images.get(
						owner.currentPosition)
						.setSelected(false);
				if (owner.selectedImages
						.contains(key)) {
					owner.selectedImages
							.remove(key);
				}
			}
			if (owner.selectedImages.size() == 0) {
				owner.selectCountLayout
						.setVisibility(View.GONE);
			} else {
				owner.selectCountLayout
						.setVisibility(View.VISIBLE);
			}
			owner.selectCountText.setText(""
					+ owner.selectedImages.size());
		}
		}
}
