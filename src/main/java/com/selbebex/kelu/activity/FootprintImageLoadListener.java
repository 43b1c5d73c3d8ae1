/*
 * Receives Fresco drawee controller events for images shown by the image-post activity's vertical
 * adapter, and keeps a reference to that adapter. The final-image and failure callbacks both have
 * empty bodies, so neither event changes anything on screen.
 */
package com.selbebex.kelu.activity;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class FootprintImageLoadListener extends BaseControllerListener<ImageInfo> {

	final FootprintImagePostActivity.ImageVerticalAdapter activity;

	@Override
	public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

	}

	@Override
	public void onFailure(String id, Throwable throwable) {

	}

	FootprintImageLoadListener(FootprintImagePostActivity.ImageVerticalAdapter activity) {
		this.activity = activity;
	}

}
