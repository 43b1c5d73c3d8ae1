/*
 * Handles the two rows of the image-source popup. It always dismisses the popup first, then either
 * launches the camera or opens PhotoListActivity for album picking. Results come back to the
 * activity under request codes 201 for the camera and 200 for the album.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.widget.ImageLimitDialog;

import java.io.File;

class ImagePickerClickListener implements View.OnClickListener {
    final FootprintImagePostActivity activity;

    ImagePickerClickListener(FootprintImagePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.imageSourcePopup.dismiss();
        switch (v.getId()) {
            case R.id.popupwindow_image_camera_ll:
                // The camera path stops at a seventh image: when exactly six paths are already
                // selected, it shows the limit dialog instead of launching the camera.
                if (activity.imagePaths.size() == 6) {
                    new ImageLimitDialog(activity).show();
                } else {
                    // EXTRA_OUTPUT tells the camera app to write its full-size capture to tmp.jpg
                    // in the zone image directory.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(
                                    StorageUtils.ZONE_IMAGE,
                                    "tmp.jpg")));
                    activity.startActivityForResult(intent, 201);
                }
                break;

            case R.id.popupwindow_image_albums_ll:
                Intent intent = new Intent();
                intent.setClass(activity, PhotoListActivity.class);
                // Passes the current selection and a limit of six to the album screen; no count
                // check is made on this path.
                intent.putExtra("HAS_SELECTED_IMAGES", activity.imagePaths);
                intent.putExtra("SELECT_IMAGE_LIMIT", 6);
                activity.startActivityForResult(intent, 200);
                break;

        }
    }
}
