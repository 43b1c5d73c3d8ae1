/*
 * Fresco controller listener for the select gallery's pages. It hides the page's progress bar once
 * the final image is set or loading fails. On failure it also logs the error message under the tag
 * PhotoGallerySelectActivity.
 */
package com.selbebex.kelu.activity;

import android.graphics.drawable.Animatable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

class PhotoGallerySelectProgressListener extends com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {

	final PhotoGallerySelectActivity.SelectPagerAdapter holder;
	final ProgressBar progressBar;

	PhotoGallerySelectProgressListener(PhotoGallerySelectActivity.SelectPagerAdapter parent,
			ProgressBar bar) {
		holder = parent;
		progressBar = bar;
	}

	@Override
	public void onFailure(String id, Throwable throwable) {
		progressBar.setVisibility(View.GONE);
		// String.valueOf passes the text "null" to Log.e when the throwable has no localized
		// message.
		Log.e("PhotoGallerySelectActivity", String.valueOf(throwable.getLocalizedMessage()));
	}

	@Override
	public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo,
			Animatable animatable) {
		progressBar.setVisibility(View.GONE);
	}
}
