/*
 * Reacts to the end of the avatar image request reported by the Fresco drawee controller, and
 * touches only the activity's loadingBar and avatarView.
 */
package com.selbebex.kelu.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selbebex.kelu.R;

/*
    头像加载结果回调，关闭加载条；如果加载失败，采用缺省头像
*/
class AvatarLoadListener extends BaseControllerListener<ImageInfo> {
    final AvatarShowActivity activity;
    AvatarLoadListener(AvatarShowActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFailure(String id, Throwable throwable) {
        activity.loadingBar.setVisibility(View.GONE);
        // Builds a res: URI whose path is the drawable's resource id written as a decimal string,
        // the form Fresco's setImageURI accepts for a local resource.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.default_avatar_normal))
                .build();
        activity.avatarView.setImageURI(uri);
    }
    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // The success path only hides the bar; the image itself is already shown by the
        // controller.
        activity.loadingBar.setVisibility(View.GONE);
    }
};
