/*
 * Opens the photo gallery when a grid item is tapped, offset by one into the list.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class FootprintItemClickListener2 implements AdapterView.OnItemClickListener {
    /**
     * 父类
     */
    final ZoneFootprintAdapter3 adapter;
    /**
     * 图片集合
     */
    final ArrayList list;

    FootprintItemClickListener2(ZoneFootprintAdapter3 adapter, ArrayList list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adds one to the tapped position: position 0 opens list index 1, and position 2 opens
        // index 3.
        this.adapter.openPhotoGallery(this.list, position + 1);
    }
}
