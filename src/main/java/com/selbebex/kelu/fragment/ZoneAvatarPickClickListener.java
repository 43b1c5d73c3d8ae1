/*
 * Handles the three choices of the zone image popup: take a camera photo, pick one album image, or
 * download the default cover behind a cancelable loading dialog. The popup is dismissed first
 * whenever it exists.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.SinglePhotoListActivity;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.widget.LoadingDialog;

import java.io.File;

class ZoneAvatarPickClickListener implements View.OnClickListener {

	final ZoneFoundUnnamedFragment fragment;

	ZoneAvatarPickClickListener(ZoneFoundUnnamedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		if (fragment.imagePopup != null) {
			fragment.imagePopup.dismiss();
		}
		switch (v.getId()) {
		// 自定义上传头像
		case R.id.popupwindow_image_camera_ll:

			// The old temporary file is removed so the camera writes a fresh image to that path;
			// request code 201 marks the camera return and 200 the album return.
			StorageUtils.removeFile(StorageUtils.AVATAR_TMPFILE);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

			// put the uri of photo
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.AVATAR_TMPFILE)));

			fragment.startActivityForResult(intent, 201);
			break;
		// 从相册获取头像
		case R.id.popupwindow_image_albums_ll:

			Intent select_intent = new Intent();
			select_intent.setClass(fragment.activity, SinglePhotoListActivity.class);

			// SELECT_IMAGE_LIMIT 1 restricts the album picker to a single image.
			select_intent.putExtra("SELECT_IMAGE_LIMIT", 1);

			fragment.startActivityForResult(select_intent, 200);

			break;
		// 默认头像
		case R.id.popupwindow_image_default_ll:

			fragment.loadingDialog = LoadingDialog.createDialog(fragment.activity);
			// The back key may cancel the download dialog but outside touches may not; the cancel
			// listener receives this click listener.
			fragment.loadingDialog.setCancelable(true);
			fragment.loadingDialog.setMessage(R.string.zone_default_avatar_downloading);
			fragment.loadingDialog.setCanceledOnTouchOutside(false);
			fragment.loadingDialog.setOnCancelListener(new ZoneFoundCancelListener(ZoneAvatarPickClickListener.this));
			fragment.loadingDialog.show();

			fragment.requestDefaultCover();

			break;
		default:
			break;
		}

	}

}
