/*
 * Listens for file-upload result broadcasts on behalf of a SessionController. A successful avatar
 * upload starts KeluService with ACTION 20 and the uploaded FILE_ID, while a failed avatar upload
 * shows a toast; uploads without IS_UPLOAD_AVATAR set, and any other action, are ignored.
 */
package com.selbebex.kelu.service.footprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.KeluService;

class UploadFileReceiver extends BroadcastReceiver {

	final SessionController host;

	UploadFileReceiver(SessionController host) {
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.upload.file.succeed".equals(action)) {
			boolean isUploadAvatar = intent.getBooleanExtra("IS_UPLOAD_AVATAR",
					false);
			// Defaults to 0 when the extra is absent, and that 0 is forwarded unchanged.
			long fileId = intent.getLongExtra("FILE_ID", 0);
			if (isUploadAvatar) {
				Intent regAvatarIntent = new Intent();
				regAvatarIntent.setClass(host.service, KeluService.class);
				regAvatarIntent.putExtra("ACTION", 20);
				regAvatarIntent.putExtra("FILE_ID", fileId);
				host.service.startService(regAvatarIntent);
			}
		} else if ("com.selbebex.kelu.upload.file.failed".equals(action)) {
			boolean isUploadAvatar = intent.getBooleanExtra("IS_UPLOAD_AVATAR",
					false);
			if (isUploadAvatar) {
				host.app.showToast(R.string.error_reg_avatar_upload_fail, false);
			}
		}
	}
}
