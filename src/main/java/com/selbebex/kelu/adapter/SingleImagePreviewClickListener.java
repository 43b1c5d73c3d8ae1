/*
 * On each click, wraps the single stored image in a new one-element list and opens the owning
 * notice item's photo gallery on it at index 0.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class SingleImagePreviewClickListener implements View.OnClickListener {
	final NoticeFootprintItem owner;
	final ImageInfo image;

	SingleImagePreviewClickListener(NoticeFootprintItem owner, ImageInfo image) {
		this.owner = owner;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
		imageInfos.add(image);
		owner.openPhotoGallery(imageInfos, 0);
	}
}
