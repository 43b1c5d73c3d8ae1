/*
 * Fresco controller listener that hides a gallery page's progress bar when its final image is set
 * or when loading fails. Either outcome takes the spinner off the page.
 */
package com.selbebex.kelu.activity;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ProgressBar;

class PhotoGalleryProgressListener extends com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {

	final PhotoGalleryActivity.GalleryPagerAdapter holder;
	final ProgressBar progressBar;
	PhotoGalleryProgressListener(PhotoGalleryActivity.GalleryPagerAdapter parent,ProgressBar bar){
		holder=parent;
		progressBar=bar;
	}

	@Override
	public void onFailure(String id, Throwable throwable) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo,
			Animatable animatable) {
		// Only the final image hides the bar; intermediate images fall to the base class's empty
		// handler and leave it visible.
		progressBar.setVisibility(View.GONE);
	}
}
