/*
 * Click handler that opens the adapter's photo gallery on the given list starting at index 1, the
 * second photo, not the first.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import java.util.ArrayList;

class PhotoListFromSecondClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final ArrayList photos;

    PhotoListFromSecondClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, ArrayList arrayList) {
        this.adapter = zoneFootprintAdapter2;
        this.photos = arrayList;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openPhotoGallery(this.photos, 1);
    }
}
