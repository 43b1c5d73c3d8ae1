/*
 * Opens the adapter's gallery on the captured photo list, starting at index 0, whichever view was
 * clicked.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import java.util.ArrayList;

class PhotoClickSecondListener implements View.OnClickListener {

    final FootprintAdapter adapter;
    final ArrayList photos;

    PhotoClickSecondListener(FootprintAdapter adapter, ArrayList photos) {
        this.adapter = adapter;
        this.photos = photos;
    }

    public void onClick(View v) {
        adapter.openGallery(photos, 0);
    }
}
