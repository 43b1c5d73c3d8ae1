/*
 * Opens the photo gallery at position 0 of the given list when the item is clicked; the list is
 * fixed when the listener is built, not read from the activity at click time.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

class PhotoItemClickListener implements View.OnClickListener {

    final FootprintVoicePostActivity activity;
    final ArrayList photoList;

    PhotoItemClickListener(FootprintVoicePostActivity activity, ArrayList photoList) {
        this.activity = activity;
        this.photoList = photoList;
    }

    @Override
    public void onClick(View v) {
        activity.startPhotoGallery(photoList, 0);
    }

}
