/*
 * Image load listener for the voice post screen whose failure and final-image callbacks are both
 * empty, so attaching it leaves how a load succeeds or fails unchanged.
 */
package com.selbebex.kelu.activity;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class FootprintVoiceImageLoadListener extends BaseControllerListener<ImageInfo> {

    final FootprintVoicePostActivity activity;

    FootprintVoiceImageLoadListener(FootprintVoicePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

    }
}
