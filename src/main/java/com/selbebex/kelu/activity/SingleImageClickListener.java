/*
 * Lets a single image use the list-based gallery: each click builds a new one-element list around
 * the stored attachment and opens it at index 0.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

/*
    单张图片点击响应
    包成只有一张的列表，从第一张打开
*/
class SingleImageClickListener implements View.OnClickListener{
    final FootprintDetail1Activity activity;
    final ImageInfo attachment;
    SingleImageClickListener(FootprintDetail1Activity activity,ImageInfo attachment){
        this.activity = activity;
        this.attachment = attachment;
    }
    @Override
    public void onClick(View v) {
        ArrayList<ImageInfo> attachments = new ArrayList<ImageInfo>();
        attachments.add(attachment);
        activity.openPhotoGallery(attachments, 0);
    }
};
