/*
 * Acts on the choice made in the image source popup. It stops playback and dismisses the
 * activity's inputDialog. Then it starts either the system camera or the in-app album picker for a
 * result. The result returns to the activity, which tells the two apart by request code: 201 for
 * the camera, 200 for the album.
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

class ImagePickerPopupClickListener implements View.OnClickListener {

    final LocalOrganizationFootprintActivity footprintActivity;

    ImagePickerPopupClickListener(LocalOrganizationFootprintActivity activity){
        this.footprintActivity = activity;
    }

    @Override
    public void onClick(View view) {
        AudioPlayer.stopCurrentAudioPlaying();
        FootprintMusicPlayer.stopPlayMusic();
        VideoPlayerManager.stopCurrentPlaying();
        footprintActivity.inputDialog.dismiss();
        switch (view.getId()) {
            case R.id.popupwindow_image_camera_ll:
                Intent getImageByCamera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full-size photo to tmp.jpg under StorageUtils.ZONE_IMAGE
                // instead of returning a thumbnail. Each capture reuses that path and overwrites
                // the last photo.
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(StorageUtils.ZONE_IMAGE, "tmp.jpg")));
                footprintActivity.startActivityForResult(getImageByCamera,
                        201);
                break;
            case R.id.popupwindow_image_albums_ll:
                Intent getImageByAlbum = new Intent();
                getImageByAlbum.setClass(footprintActivity, PhotoListActivity.class);
                // The album picker is asked to allow at most 6 images.
                getImageByAlbum.putExtra("SELECT_IMAGE_LIMIT",
                		6);
                footprintActivity.startActivityForResult(getImageByAlbum,
                        200);
                break;
            // Any other view ID only dismisses the popup.
            default:
                break;
        }

    }

}
