/*
 * Handles the three options of the avatar picker popup in CommonAccountsLoginActivity. The album
 * and camera options start activities whose results return to the activity's onActivityResult with
 * codes 200 and 201. The default option sets the bundled avatar on the spot.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.StorageUtils;

import java.io.File;

/**
 * The activity's popup, image views and useDefaultAvatar flag are read and written directly
 * through the activity field.
 */
class CommonAccountsAvatarPickerClickListener implements View.OnClickListener
{
	final CommonAccountsLoginActivity activity;
	
	CommonAccountsAvatarPickerClickListener(final CommonAccountsLoginActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		// The popup is closed first, whichever option was tapped.
		if (activity.avatarPopup != null)
		{
			activity.avatarPopup.dismiss();
		}
		
		switch (v.getId())
		{
			case R.id.popupwindow_image_albums_ll: // 从相册获取
				
			    Intent intent = new Intent();
			    intent.setClass(activity, SinglePhotoListActivity.class);
			    // The album picker is limited to one image, and its result returns with request
			    // code 200.
			    intent.putExtra("SELECT_IMAGE_LIMIT", 1);
			    // onActivityResult reads SELECTED_IMAGES_LIST from this result and sends the first
			    // path to the crop screen.
			    activity.startActivityForResult(intent, 200);
				
				break;
			case R.id.popupwindow_image_camera_ll: // 用摄像头拍照
				
			    Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");

			    // The camera writes the photo to tmp.jpg under ZONE_IMAGE, so the result for code
			    // 201 must be read from that file. Each new photo overwrites the last one.
			    intent1.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.ZONE_IMAGE, "tmp.jpg")));
			    // For code 201, onActivityResult processes this file with BitmapUtils.handleImage,
			    // saves it back and then starts the crop.
			    activity.startActivityForResult(intent1, 201);
				break;
				
			case R.id.popupwindow_image_default_ll: // 使用系统默认头像
				
				// This flag makes the QQ login path decode the bundled default avatar in place of
				// any downloaded one.
				activity.useDefaultAvatar = true;
				// The avatar bitmap is left as it is. validateInput accepts the flag in place of a
				// bitmap, and submit decodes the resource later.
				activity.avatarImage.setVisibility(View.VISIBLE);
				activity.avatarImage.setImageResource(R.drawable.default_avatar_register);
				
				// Hiding the placeholder and the hint leaves the default image as the only visible
				// avatar view.
				activity.avatarPlaceholder.setVisibility(View.GONE);
				activity.avatarChooseHint.setVisibility(View.GONE);
				
				break;
				
			default:
				break;
		}
	}
}
