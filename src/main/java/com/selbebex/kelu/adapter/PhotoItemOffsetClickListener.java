/*
 * Grid item click that opens the adapter's photo gallery on a list of photos, with the index
 * shifted by one.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PhotoItemOffsetClickListener implements AdapterView.OnItemClickListener {
    final ZoneFootprintAdapter2 adapter;
    final ArrayList photos;

    PhotoItemOffsetClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, ArrayList arrayList) {
        this.adapter = zoneFootprintAdapter2;
        this.photos = arrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The gallery index is one past the grid position, so cell 0 opens index 1 and cell 2
        // opens index 3.
        this.adapter.openPhotoGallery(this.photos, position + 1);
    }
}
