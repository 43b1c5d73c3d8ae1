/*
 * Forwards an item tap to the adapter's photo gallery, with the index shifted forward by one.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ImageItemClickNextListener implements AdapterView.OnItemClickListener {

    final NoticeFootprintItem adapter;
    final ArrayList urls;

    ImageItemClickNextListener(NoticeFootprintItem adapter, ArrayList urls) {
        this.adapter = adapter;
        this.urls = urls;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 opens gallery index 1 and position 3 opens index 4, so urls must hold more
        // entries than the tapped position.
        adapter.openPhotoGallery(urls, position + 1);
    }
}
