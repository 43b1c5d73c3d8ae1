/*
 * Opens the activity's photo gallery on the given image list when the bound view is clicked,
 * starting at index 1, the second entry.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

class CoverClickListener implements View.OnClickListener {
    final FootprintImagePostActivity activity;
    final ArrayList images;

    CoverClickListener(FootprintImagePostActivity activity, ArrayList images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        activity.openPhotoGallery(images, 1);
    }
}
