/*
 * Handles the two choices of the image source popup on the voice post screen, opening either the
 * camera or a one-photo picker and waiting for a result.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.StorageUtils;

import java.io.File;

class FootprintVoiceImageSourceClickListener implements View.OnClickListener {

    final FootprintVoicePostActivity activity;

    FootprintVoiceImageSourceClickListener(FootprintVoicePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup closes on every click, even for an id that matches neither option.
        if (activity.imageSourceDialog != null) {
            activity.imageSourceDialog.dismiss();
        }

        Intent intent = null;

        switch (v.getId()) {
            case R.id.popupwindow_image_camera_ll:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its picture to tmp.jpg under StorageUtils.ZONE_IMAGE instead
                // of returning it in the result, and each capture reuses that same file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.ZONE_IMAGE, "tmp.jpg")));

                // Request code 201 marks a camera result and 200 below marks a picker result; the
                // activity's result handling must use these same codes.
                activity.startActivityForResult(intent, 201);
                break;

            case R.id.popupwindow_image_albums_ll:
                intent = new Intent();
                intent.setClass(activity, SinglePhotoListActivity.class);
                // The picker is limited to one image and is allowed to offer GIFs.
                intent.putExtra("SELECT_IMAGE_LIMIT", 1);
                intent.putExtra("SELECT_IMAGE_NEED_GIF", true);
                activity.startActivityForResult(intent, 200);
                break;

            default:
                break;
        }
    }

}
