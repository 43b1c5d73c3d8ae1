/*
 * Opens the adapter's photo gallery over the given image list, always starting at index 0.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import java.util.ArrayList;

class FootprintImageListener implements View.OnClickListener {
    /**
     * 父类
     **/
    final ZoneFootprintAdapter3 adapter;
    /**
     * 图片列表
     **/
    final ArrayList list;

    FootprintImageListener(ZoneFootprintAdapter3 adapter, ArrayList list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openPhotoGallery(this.list, 0);
    }
}
