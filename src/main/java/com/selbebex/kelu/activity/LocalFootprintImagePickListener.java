/*
 * Handles a tap in the image source popup of OrganizationLocalFootprintActivity. Both choices
 * first stop audio, music and video playback and close the popup held in the activity's
 * unusedWidget field. Each choice then starts either the camera or the photo list for a result.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

import java.io.File;

class LocalFootprintImagePickListener implements View.OnClickListener {

    final OrganizationLocalFootprintActivity activity;

    LocalFootprintImagePickListener(OrganizationLocalFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        activity.unusedWidget.dismiss();
        switch (v.getId()) {
            case R.id.popupwindow_image_camera_ll:
                // CAMERA
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app is asked to write the photo to tmp.jpg in
                // StorageUtils.ZONE_IMAGE, so the activity has to read that file when request code
                // 201 comes back.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(StorageUtils.ZONE_IMAGE, "tmp.jpg")));
                activity.startActivityForResult(intent, 201);
                break;
            case R.id.popupwindow_image_albums_ll:
                // ALBUM
                intent = new Intent();
                intent.setClass(activity, PhotoListActivity.class);
                // Limits the album picker to 6 images. Its result returns to the activity with
                // request code 200, which keeps it apart from the camera's 201.
                intent.putExtra("SELECT_IMAGE_LIMIT", 6);
                activity.startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }
}
