/*
 * Opens the photo gallery at the tapped grid position unchanged, so position 2 opens list index 2.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class FootprintItemPositionListener implements AdapterView.OnItemClickListener {
    /**
     * 父类
     */
    final ZoneFootprintAdapter3 adapter;
    /**
     * 图片列表
     */
    final ArrayList list;

    FootprintItemPositionListener(ZoneFootprintAdapter3 adapter, ArrayList list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.adapter.openPhotoGallery(this.list, position);
    }
}
