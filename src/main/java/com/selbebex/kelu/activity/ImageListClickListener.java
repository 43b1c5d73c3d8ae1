/*
 * Opens the photo gallery on the captured attachment list, starting at index 0, the first image,
 * on every click.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

/*
    图片列表的点击处理，从第一张打开
*/
class ImageListClickListener implements View.OnClickListener{
    final FootprintDetail1Activity activity;
    /**
     * Raw ArrayList supplied by the caller; the same reference is handed to openPhotoGallery.
     */
    final ArrayList attachments;
    ImageListClickListener(FootprintDetail1Activity activity,ArrayList attachments){
        this.activity = activity;
        this.attachments = attachments;
    }
    @Override
    public void onClick(View v) {
        activity.openPhotoGallery(attachments, 0);
    }
};
