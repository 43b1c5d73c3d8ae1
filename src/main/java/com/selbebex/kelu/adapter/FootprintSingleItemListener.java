/*
 * Opens the photo gallery on a single image.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class FootprintSingleItemListener implements View.OnClickListener {
    /**
     * 父类
     */
    final ZoneFootprintAdapter3 adapter;
    /**
     * 图片
     */
    final ImageInfo item;

    FootprintSingleItemListener(ZoneFootprintAdapter3 adapter, ImageInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A new one-element list is built on each tap, so the gallery gets index 0 of a list
        // holding only this image.
        ArrayList<ImageInfo> images = new ArrayList<>();
        images.add(this.item);
        adapter.openPhotoGallery(images, 0);
    }
}
