/*
 * Load listener bound to an ImageGridAdapter of the post activity. The final-image and failure
 * callbacks both have empty bodies, so loading results have no effect beyond the
 * BaseControllerListener defaults.
 */
package com.selbebex.kelu.activity;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class PostImageLoadListener extends BaseControllerListener<ImageInfo> {
    final FootprintImagePostActivity.ImageGridAdapter activityListener;

    PostImageLoadListener(FootprintImagePostActivity.ImageGridAdapter activityListener) {
        this.activityListener = activityListener;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo,
                                Animatable anim) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }
}
