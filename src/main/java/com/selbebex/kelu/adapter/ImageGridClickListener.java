/*
 * Forwards a grid item tap to the adapter's photo gallery, using the URL list captured at
 * construction.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ImageGridClickListener implements AdapterView.OnItemClickListener {

    final NoticeFootprintItem adapter;
    final ArrayList urls;

    ImageGridClickListener(NoticeFootprintItem adapter, ArrayList urls) {
        this.adapter = adapter;
        this.urls = urls;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The tapped position is the gallery index, so position 2 opens the third URL.
        adapter.openPhotoGallery(urls, position);
    }
}
