/*
 * Click handler for a footprint that shows one photo: it wraps the captured ImageInfo in a
 * one-element list and passes that list to the adapter's openPhotoGallery.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

/**
 * Opens the gallery with just this one photo, starting at index 0.
 */
class ZoneFootprintSinglePhotoClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final ImageInfo photo;

    ZoneFootprintSinglePhotoClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, ImageInfo imageInfo) {
        this.adapter = zoneFootprintAdapter2;
        this.photo = imageInfo;
    }

    @Override
    public void onClick(View v) {
        // The list is rebuilt on each click, so the gallery never shares a list with the adapter.
        ArrayList<ImageInfo> photos = new ArrayList<ImageInfo>();
        photos.add(this.photo);
        // Index 0 is the only valid start, since the list always holds exactly one entry.
        this.adapter.openPhotoGallery(photos, 0);
    }
}
