/*
 * Forwards a tap on a single image view to the adapter's photo gallery, always starting at index 0
 * of the given URL list.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

    final NoticeFootprintItem adapter;
    final ArrayList urls;

    ImageClickListener(NoticeFootprintItem adapter, ArrayList urls) {
        this.adapter = adapter;
        this.urls = urls;
    }

    @Override
    public void onClick(View view) {
        adapter.openPhotoGallery(urls, 0);
    }
}
