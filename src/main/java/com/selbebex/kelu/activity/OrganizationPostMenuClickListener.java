/*
 * Handles the two entries of the post menu popup. The camera entry starts the system image capture
 * writing to a file, and the album entry opens PhotoListActivity. Each is started for a result
 * with its own request code, which the activity's result handling must match.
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

class OrganizationPostMenuClickListener implements View.OnClickListener {
    final OrganizationDynamicActivity activity;

    OrganizationPostMenuClickListener(OrganizationDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Audio, music and video playback are stopped and the popup dismissed before the id is
        // checked, so even an unmatched view closes the menu.
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        this.activity.tipPopup.dismiss();
        switch (view.getId()) {
            case R.id.popupwindow_image_camera_ll:
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The "output" extra asks the camera to write the full picture to tmp.jpg under
                // StorageUtils.ZONE_IMAGE.
                intent.putExtra("output", Uri.fromFile(new File(StorageUtils.ZONE_IMAGE, "tmp.jpg")));
                this.activity.startActivityForResult(intent, 201);
                break;
            case R.id.popupwindow_image_albums_ll:
                // intent, declared in the camera case, is in scope for the whole switch block, so
                // it is only reassigned here; the album picker is limited to 6 images.
                intent = new Intent();
                intent.setClass(this.activity, PhotoListActivity.class);
                intent.putExtra("SELECT_IMAGE_LIMIT", 6);
                this.activity.startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }
}
