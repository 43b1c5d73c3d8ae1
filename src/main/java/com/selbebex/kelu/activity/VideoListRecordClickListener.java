/*
 * Opens VideoRecordActivity from the video list if the app reports that video recording was set
 * up, and otherwise shows a toast that the device is not supported. In normal mode it forwards the
 * footprint, organization, source and peer extras and closes the list. When changing a video it
 * starts the recorder for a result with requestCode and keeps the list open.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

class VideoListRecordClickListener implements View.OnClickListener {

	final VideoListActivity activity;
	
	VideoListRecordClickListener(VideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
			if (activity.app.isInitVCSuccesss()) {
				Intent intent = new Intent();
				intent.setClass(activity, VideoRecordActivity.class);
				if (!activity.changeVideo) {
					intent.putExtra("REPLACED_FOOTPRINT_BO",
							activity.replacedFootprint);
					intent.putExtra("ORGANIZATION_ID", activity.organizationId);
					intent.putExtra("FOOTPRINT_POST_ACTIVITY",
							activity.footprintPostActivity);
					intent.putExtra("VIDEO_SOURCE", activity.videoSource);
					intent.putExtra("PEER_UID", activity.peerUid);
					activity.startActivity(intent);
					activity.finish();
				} else {
					intent.putExtra("VIDEO_CHANGE_VIDEO", true);
					activity.startActivityForResult(intent,
							activity.requestCode);
				}
			} else {
				activity.app
						.showToast("不好意思,此机型不支持视频录制功能.", false);
			}
	}

}
