/*
 * Opens the adapter's photo gallery over the given image list at index 1 when the second image is
 * tapped.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import java.util.ArrayList;

class FootprintSecondImageListener implements View.OnClickListener {
    /**
     * 父类
     */
    final ZoneFootprintAdapter3 adapter;
    /**
     * 图片列表
     */
    final ArrayList list;

    FootprintSecondImageListener(ZoneFootprintAdapter3 adapter, ArrayList list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openPhotoGallery(this.list, 1);
    }
}
