/*
 * Grid item-click handler that passes the photo list captured at construction and the tapped
 * position to the adapter's openPhotoGallery.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * The grid position maps straight to the gallery index.
 */
class ZoneFootprintPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ZoneFootprintAdapter2 adapter;
    /**
     * Kept by reference, so changes made to the list after construction reach the gallery on the
     * next tap.
     */
    final ArrayList photos;

    ZoneFootprintPhotoItemClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, ArrayList arrayList) {
        this.adapter = zoneFootprintAdapter2;
        this.photos = arrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.adapter.openPhotoGallery(this.photos, position);
    }
}
