/*
 * Click handler for the image popup's two options. It stops playback and dismisses the popup, then
 * launches either the camera or the in-app photo picker for a result.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.PhotoListActivity;
import com.selbebex.kelu.util.StorageUtils;

import java.io.File;

class ImagePickClickListener implements View.OnClickListener {
	final ZoneFootprintBrowseFragment fragment;

	ImagePickClickListener(ZoneFootprintBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// musicHeaderHolder must already hold a shown popup, set by FootprintImagePopupTask or
		// ReplaceOptionClickListener, or this dismiss would fail on null.
		fragment.stopCurrentPlaying();
		fragment.musicHeaderHolder.dismiss();
		Intent intent;

		switch (v.getId()) {
		// 点击拍照
		case R.id.popupwindow_image_camera_ll:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size photo to the fixed file tmp.jpg in
			// StorageUtils.ZONE_IMAGE, so each capture overwrites the previous one.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					StorageUtils.ZONE_IMAGE, "tmp.jpg")));
			// Request code 201 marks a camera capture and 200 marks an album pick, so the
			// fragment's result handling can tell them apart.
			fragment.startActivityForResult(intent,
					201);
			break;
		// 点击相册
		case R.id.popupwindow_image_albums_ll:
			intent = new Intent();
			intent.setClass(fragment.activity,
					PhotoListActivity.class);
			// The photo picker is told to allow at most 6 images.
			intent.putExtra("SELECT_IMAGE_LIMIT",
					6);
			fragment.startActivityForResult(intent,
					200);
			break;
		default:
			break;
		}

	}

}
