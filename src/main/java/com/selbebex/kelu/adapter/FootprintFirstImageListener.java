/*
 * Opens the adapter's photo gallery over the given image list at index 0 when the first image is
 * tapped.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import java.util.ArrayList;

class FootprintFirstImageListener implements View.OnClickListener {
    /**
     * 父类
     */
    final ZoneFootprintAdapter3 adapter;
    /**
     * 图片对象
     */
    final ArrayList list;

    FootprintFirstImageListener(ZoneFootprintAdapter3 adapter, ArrayList list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openPhotoGallery(this.list, 0);
    }
}
