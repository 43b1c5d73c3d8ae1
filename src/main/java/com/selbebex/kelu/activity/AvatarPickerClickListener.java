/*
 * Handles taps in the avatar-source popup of the registration last-step screen. It always
 * dismisses the popup first, then does one of three things: shows the bundled default avatar,
 * starts the camera writing to a fixed temp file, or opens the in-app photo list limited to one
 * image.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.StorageUtils;

import java.io.File;

class AvatarPickerClickListener implements OnClickListener {
	AvatarPickerClickListener(RegisterByMobileLastStepActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileLastStepActivity activity;

	@Override
	public void onClick(View v) {
		if (activity.imageSourcePopup != null) {
			activity.imageSourcePopup.dismiss();
		}
		switch (v.getId()) {
		case R.id.popupwindow_image_default_ll:
			// 默认图片
			activity.useDefaultAvatar = true;
			activity.avatarImage.setVisibility(View.VISIBLE);
			activity.avatarImage
					.setImageResource(R.drawable.default_avatar_register);
			// Hiding the upload icon and hint leaves only the default avatar image on screen.
			activity.photoUploadIcon.setVisibility(View.GONE);
			activity.photoUploadText.setVisibility(View.GONE);
			break;
		case R.id.popupwindow_image_camera_ll:
			// 启动相机程序
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes its photo to StorageUtils.AVATAR_TMPFILE. Request code 201
			// lets the activity tell this result apart from the album result (200).
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					StorageUtils.AVATAR_TMPFILE)));
			activity.startActivityForResult(intent, 201);
			break;
		case R.id.popupwindow_image_albums_ll:
			intent = new Intent();
			intent.setClass(activity, SinglePhotoListActivity.class);
			intent.putExtra("SELECT_IMAGE_LIMIT", 1);
			activity.startActivityForResult(intent, 200);
			break;
		default:
			break;
		}
	}
}
