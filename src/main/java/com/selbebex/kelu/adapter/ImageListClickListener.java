/*
 * Click handler that opens the adapter's photo gallery over the image list given at construction,
 * starting at the first image (index 0).
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class ImageListClickListener implements View.OnClickListener {
    final HomepageDynamicAdapter adapter;
    final ArrayList<ImageInfo> images;

    ImageListClickListener(HomepageDynamicAdapter adapter, ArrayList<ImageInfo> images) {
	this.adapter = adapter;
	this.images = images;
    }

    @Override
    public void onClick(View v) {
	adapter.openPhotoGallery(images, 0);
    }
}
