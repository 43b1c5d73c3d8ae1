/*
 * Opens the owning notice item's photo gallery on the given image list at index 1, so the gallery
 * starts on the second image.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class SecondImagePreviewClickListener implements View.OnClickListener {
	final NoticeFootprintItem owner;
	final ArrayList<ImageInfo> images;

	SecondImagePreviewClickListener(NoticeFootprintItem owner, ArrayList<ImageInfo> images) {
		this.owner = owner;
		this.images = images;
	}

	@Override
	public void onClick(View v) {
		owner.openPhotoGallery(images, 1);
	}
}
