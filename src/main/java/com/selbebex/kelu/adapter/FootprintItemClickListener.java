/*
 * Opens the photo gallery when an image in a footprint's grid is tapped. It passes the image list
 * captured when the listener was created and the tapped position to the adapter's
 * openPhotoGallery.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class FootprintItemClickListener implements AdapterView.OnItemClickListener {

    final ZoneFootprintAdapter3 adapter;

    final ArrayList<ImageInfo> list;

    FootprintItemClickListener(ZoneFootprintAdapter3 adapter,
            ArrayList<ImageInfo> list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        adapter.openPhotoGallery(list, position);
    }
}
