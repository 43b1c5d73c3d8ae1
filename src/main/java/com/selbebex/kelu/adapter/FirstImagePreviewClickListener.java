/*
 * Opens the owning notice item's photo gallery on the given image list at index 0, so the gallery
 * starts on the first image.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class FirstImagePreviewClickListener implements View.OnClickListener {
	final NoticeFootprintItem owner;
	final ArrayList<ImageInfo> images;

	FirstImagePreviewClickListener(NoticeFootprintItem owner, ArrayList<ImageInfo> images) {
		this.owner = owner;
		this.images = images;
	}

	@Override
	public void onClick(View v) {
		owner.openPhotoGallery(images, 0);
	}
}
