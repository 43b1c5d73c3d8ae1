/*
 * Opens the adapter's gallery on the captured photo list at the tapped item's position, so tapping
 * cell 2 shows photo 2.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    final FootprintAdapter adapter;
    final ArrayList photos;

    PhotoItemClickListener(FootprintAdapter adapter, ArrayList photos) {
        this.adapter = adapter;
        this.photos = photos;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openGallery(photos, position);
    }
}
