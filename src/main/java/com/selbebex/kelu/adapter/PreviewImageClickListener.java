/*
 * Forwards a preview item tap to the adapter's photo gallery, using the URL list captured at
 * construction.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PreviewImageClickListener implements AdapterView.OnItemClickListener {

    final NoticeFootprintItem adapter;
    final ArrayList urls;

    PreviewImageClickListener(NoticeFootprintItem adapter, ArrayList urls) {
        this.adapter = adapter;
        this.urls = urls;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position is passed unchanged, unlike ImageItemClickNextListener, so position 0 opens
        // the first URL.
        adapter.openPhotoGallery(urls, position);
    }
}
