/*
 * Click handler that opens the adapter's photo gallery on the given photo list, always starting at
 * index 0, the first photo.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import java.util.ArrayList;

class PhotoListDefaultClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final ArrayList photos;

    PhotoListDefaultClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, ArrayList arrayList) {
        this.adapter = zoneFootprintAdapter2;
        this.photos = arrayList;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openPhotoGallery(this.photos, 0);
    }
}
