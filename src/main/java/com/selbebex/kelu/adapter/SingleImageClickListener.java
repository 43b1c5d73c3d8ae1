/*
 * Opens the adapter's photo gallery on a single image: each click wraps the stored item in a new
 * one-element list and starts at index 0.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class SingleImageClickListener implements View.OnClickListener {

	final HomepageDynamicAdapter adapter;
	final ImageInfo item;

	SingleImageClickListener(HomepageDynamicAdapter adapter, ImageInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		ArrayList<ImageInfo> singleImageList = new ArrayList<ImageInfo>();
		singleImageList.add(this.item);
		adapter.openPhotoGallery(singleImageList, 0);
	}

}
