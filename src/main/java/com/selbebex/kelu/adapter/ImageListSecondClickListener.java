/*
 * Click handler for the second image of a list: it opens the adapter's photo gallery over the
 * whole list it was built with, starting at index 1.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class ImageListSecondClickListener implements View.OnClickListener {
    final HomepageDynamicAdapter adapter;
    final ArrayList<ImageInfo> images;

    ImageListSecondClickListener(HomepageDynamicAdapter adapter, ArrayList<ImageInfo> images) {
	this.adapter = adapter;
	this.images = images;
    }

    @Override
    public void onClick(View v) {
	adapter.openPhotoGallery(images, 1);
    }
}
