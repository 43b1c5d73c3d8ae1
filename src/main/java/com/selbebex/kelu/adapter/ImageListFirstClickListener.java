/*
 * Click handler for the first image of a list: it opens the adapter's photo gallery over the whole
 * list it was built with, starting at index 0.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class ImageListFirstClickListener implements View.OnClickListener {
    final HomepageDynamicAdapter adapter;
    final ArrayList<ImageInfo> images;

    ImageListFirstClickListener(HomepageDynamicAdapter adapter, ArrayList<ImageInfo> images) {
	this.adapter = adapter;
	this.images = images;
    }

    @Override
    public void onClick(View v) {
	adapter.openPhotoGallery(images, 0);
    }

}
