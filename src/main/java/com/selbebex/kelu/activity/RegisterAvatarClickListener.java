/*
 * Handles the three choices in the registration avatar popup: the default image, a camera capture,
 * or picking one photo from SinglePhotoListActivity. The popup is closed first in every case. The
 * camera and album choices come back through the activity's result callback with request codes 201
 * and 200.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.StorageUtils;

import java.io.File;

class RegisterAvatarClickListener implements View.OnClickListener{

    final RegisterActivity activity;

    RegisterAvatarClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        if (activity.photoSourcePopup != null) {
            activity.photoSourcePopup.dismiss();
        }

        switch (v.getId()) {
            case R.id.popupwindow_image_default_ll:
                // Marks the default image as chosen and swaps the upload placeholder icon and text
                // for the default avatar.
                activity.useDefaultAvatar = true;
                activity.avatarImage.setVisibility(View.VISIBLE);
                activity.avatarImage.setImageResource(R.drawable.default_avatar_register);

                activity.photoUploadIconImage.setVisibility(View.GONE);
                activity.photoUploadTv.setVisibility(View.GONE);

                break;

            case R.id.popupwindow_image_camera_ll:
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT asks the camera app to write the full image to AVATAR_TMPFILE
                // instead of returning a thumbnail.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.AVATAR_TMPFILE)));
                activity.startActivityForResult(takeIntent, 201);
                break;

            case R.id.popupwindow_image_albums_ll:
                Intent pickIntent = new Intent();
                pickIntent.setClass(activity, SinglePhotoListActivity.class);
                // Passes a selection limit of 1 to the picker.
                pickIntent.putExtra("SELECT_IMAGE_LIMIT", 1);
                activity.startActivityForResult(pickIntent, 200);
                break;

            default:
                break;
        }
    }
}
