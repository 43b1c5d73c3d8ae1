/*
 * Wraps the single captured photo in a new one-element list and opens the adapter's gallery on it
 * at index 0. A fresh list is built on every click.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class SinglePhotoClickListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    final ImageInfo photo;

    SinglePhotoClickListener(FootprintAdapter adapter, ImageInfo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    public void onClick(View v) {
        ArrayList photos = new ArrayList();
        photos.add(photo);
        adapter.openGallery(photos, 0);
    }
}
