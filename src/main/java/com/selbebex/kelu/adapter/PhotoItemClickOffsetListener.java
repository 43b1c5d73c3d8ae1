/*
 * Opens the adapter's gallery one index past the tapped position, so tapping cell 0 opens photo 1
 * and tapping cell 2 opens photo 3.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PhotoItemClickOffsetListener implements AdapterView.OnItemClickListener {

    final FootprintAdapter adapter;
    final ArrayList photos;

    PhotoItemClickOffsetListener(FootprintAdapter adapter, ArrayList photos) {
        this.adapter = adapter;
        this.photos = photos;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openGallery(photos, position + 1);
    }
}
