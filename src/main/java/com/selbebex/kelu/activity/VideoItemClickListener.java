/*
 * Handles a tap on a video in the list. The tapped view's tag must hold a LocalMedia, and its path
 * and size are copied into the activity. A file up to 50 MB goes one of two ways. It goes to chat,
 * where VideoCoverTask makes a cover while a loading dialog shows, or it goes to
 * FootprintVideoPostActivity, which is started directly or returned as the result when the
 * activity is changing a video. Larger files only get a toast, and a view without a tag is
 * ignored.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.LocalMedia;
import com.selbebex.kelu.util.VideoUtils;

class VideoItemClickListener implements View.OnClickListener {

	final VideoListActivity activity;
	
	VideoItemClickListener(VideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Object object = view.getTag();
		if (object != null) {
			LocalMedia info = (LocalMedia) object;
			// Stored before the size check, so a rejected file still overwrites the previous path
			// and size.
			activity.videoPath = info.getPath();
			activity.videoWidth = info.getWidth();
			activity.videoHeight = info.getHeight();
			// 视频文件不超过50M
			if (info.getSize() <= 52428800L) {
				// Only the exact source "VIDEO_SOURCE_IM" takes the chat branch; a null or other
				// source goes to posting.
				if (activity.videoSource != null
						&& "VIDEO_SOURCE_IM"
								.equals(activity.videoSource)) {
					// 发视频到聊天视图
					activity.coverPath = VideoUtils
							.getVideoCoverPath(activity.videoPath);
					// Not shown once the activity is finishing, so no dialog is opened on a
					// closing window.
					if (activity.loadingDialog != null
							&& !activity.isFinishing()) {
						activity.loadingDialog.show();
					}
					// For chat, VideoCoverTask builds the cover in the background and the list
					// stays open.
					activity.new VideoCoverTask().execute();
				} else {
					// 选择视频上传
					Intent intent = new Intent();
					intent.setClass(activity,
							FootprintVideoPostActivity.class);
					intent.putExtra("EXTRA_MEDIA_IMPORT_VIDEO", true);
					// 视频路径
					intent.putExtra("VIDEO_PATH", info.getPath());
					intent.putExtra("VIDEO_WIDTH", activity.videoWidth);
					intent.putExtra("VIDEO_HEIGHT", activity.videoHeight);
					intent.putExtra("REPLACED_FOOTPRINT_BO",
							activity.replacedFootprint);
					intent.putExtra("ORGANIZATION_ID",
							activity.organizationId);
					intent.putExtra("FOOTPRINT_POST_ACTIVITY",
							activity.footprintPostActivity);
					// When changeVideo is set, the intent goes back to the caller with RESULT_OK
					// instead of opening a new screen; both cases then finish the list.
					if (!activity.changeVideo) {
						activity.startActivity(intent);
					} else {
						activity.setResult(Activity.RESULT_OK, intent);
					}
					activity.finish();
				}
			} else {
				// 视频过大，请直接拍摄或选择50M以内视频上传
				activity.app
						.showToast("视频过大,请直接拍摄或选择50M以内视频上传",
								false);
			}
		}
	}

}
