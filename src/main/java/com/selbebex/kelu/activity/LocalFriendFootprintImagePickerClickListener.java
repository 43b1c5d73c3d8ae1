/*
 * Handles the two buttons of the image source popup on the local friend footprint screen. The
 * camera button launches the system camera writing into StorageUtils.ZONE_IMAGE. The album button
 * opens PhotoListActivity with a selection limit. Both are started for a result, so the activity's
 * onActivityResult must tell them apart by their request codes, 201 and 200.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;

import java.io.File;

/**
 * Image source picker. Audio, music and video are stopped and the dialog is dismissed before a
 * picker is opened.
 */
class LocalFriendFootprintImagePickerClickListener implements OnClickListener{
	final LocalFriendFootprintActivity activity;
	
	LocalFriendFootprintImagePickerClickListener(LocalFriendFootprintActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
    	AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
		// The dialog is dismissed for every button before the switch, including unknown ids.
		activity.shareDialog.dismiss();
		switch (v.getId()) {
		case R.id.popupwindow_image_camera_ll:
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to a fixed tmp.jpg, so each capture overwrites the previous one;
			// the result arrives with request code 201.
			cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.ZONE_IMAGE, "tmp.jpg")));//将拍的照片保存到指定路径中
			activity.startActivityForResult(cameraIntent, 201);
			break;
			
		case R.id.popupwindow_image_albums_ll:
			Intent intent = new Intent();
			intent.setClass(activity, PhotoListActivity.class);
			// The album picker allows up to 6 images and returns with request code 200.
			intent.putExtra("SELECT_IMAGE_LIMIT", 6);
			activity.startActivityForResult(intent, 200);
			break;
		// Any other view id only stops playback and closes the dialog.
		default:
			break;
		}
    }

}
