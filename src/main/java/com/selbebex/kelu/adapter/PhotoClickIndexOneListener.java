/*
 * Opens the adapter's gallery on the captured photo list, starting at index 1 (the second photo),
 * whichever view was clicked.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import java.util.ArrayList;

class PhotoClickIndexOneListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    final ArrayList photos;

    PhotoClickIndexOneListener(FootprintAdapter adapter, ArrayList photos) {
        this.adapter = adapter;
        this.photos = photos;
    }

    public void onClick(View v) {
        adapter.openGallery(photos, 1);
    }
}
