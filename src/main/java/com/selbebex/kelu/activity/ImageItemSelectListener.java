/*
 * On a tap of an adapter item, opens the photo gallery at the tapped position. Because the
 * position indexes images directly, the adapter's item order must match the list order.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ImageItemSelectListener implements AdapterView.OnItemClickListener {
    final FootprintImagePostActivity activity;
    final ArrayList images;

    ImageItemSelectListener(FootprintImagePostActivity activity, ArrayList images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openPhotoGallery(images, position);
    }
}
