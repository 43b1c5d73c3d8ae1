/*
 * Opens the photo gallery over the full image list given at construction when a grid cell is
 * tapped, starting at a shifted index.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Grid position is shifted by one because gallery index 0 is taken by an image shown outside this
 * grid.
 */
class ImagePostGridItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The activity provides openPhotoGallery.
     */
    final FootprintImagePostActivity activity;
    final ArrayList images;

    ImagePostGridItemClickListener(FootprintImagePostActivity activity, ArrayList images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens gallery index 1.
        activity.openPhotoGallery(images, position + 1);
    }
}
