package com.selbebex.kelu.activity;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Load callbacks for the avatar image; both are empty, so load results and failures are ignored.
 */
class AvatarImageLoadListener extends BaseControllerListener<ImageInfo> {
    final FootprintImagePostActivity activity;

    AvatarImageLoadListener(FootprintImagePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo,
                                Animatable anim) {
    }


    @Override
    public void onFailure(String id, Throwable throwable) {
    }
}
