/*
 * Hides a photo page's progress bar once the image pipeline either sets the final image or reports
 * a failure, so the spinner is cleared on both outcomes.
 */
package com.selbebex.kelu.activity;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ProgressBar;

class PictureImageLoadListener extends
		com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {

	final ProgressBar progressBar;
	final HomePagePictureGalleryActivity.PhotoPagerAdapter holder;

	PictureImageLoadListener(HomePagePictureGalleryActivity.PhotoPagerAdapter holder,
			ProgressBar progressBar) {
		super();
		this.holder = holder;
		this.progressBar = progressBar;
	}

	@Override
	public void onFinalImageSet(String id,
			com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
		// Intermediate images are not handled here, so the bar stays visible until the final image
		// or a failure arrives.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(String id, Throwable throwable) {
		progressBar.setVisibility(View.GONE);
	}
}
