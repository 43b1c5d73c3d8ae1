/*
 * Opens the photo gallery over the stored attachments starting at index 1, the second entry,
 * rather than at the first.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

class ImageListPreviewClickListener implements View.OnClickListener{
    final FootprintDetail1Activity activity;
    final ArrayList attachments;
    ImageListPreviewClickListener(FootprintDetail1Activity activity,ArrayList attachments){
        this.activity = activity;
        this.attachments = attachments;
    }
    @Override
    public void onClick(View v) {
        // Start index 1 means the gallery opens on the second attachment, so the list is expected
        // to hold two or more.
        activity.openPhotoGallery(attachments, 1);
    }
};
