/*
 * Sends image, video and voice files to the server as multipart posts on the application's shared
 * HTTP client. Each upload method needs a Bundle carrying "SN" and "UPLOAD_FILE_PATH". When the
 * file cannot be attached, it broadcasts the upload-failed action with that serial number;
 * otherwise it posts the file and hands the reply to a per-upload handler. Uploading a video's
 * cover image opens an ongoing progress notification with a cancel button, and the receiver
 * registered in the constructor listens for the broadcast that button sends. The
 * footprintVideoPost flag tracks whether such a video post is under way.
 */
package com.selbebex.kelu.service.footprint;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.AppConstants;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class UploadManager {
	KeluService service;
	MainApplication application;
	AsyncHttpClient httpClient;
	/**
	 * Handles for the latest image and video posts; each new upload of that kind overwrites the
	 * previous handle.
	 */
	RequestHandle imageUploadRequest;
	RequestHandle videoUploadRequest;
	NotificationManager notificationManager;
	Notification notification;

	private Handler handler;
	HashMap<Long, Integer> progressByRequest = new HashMap<Long, Integer>();
	/**
	 * Set to 0 when a type 1 video upload fails before its request is sent.
	 */
	int videoUploadState;
	private BroadcastReceiver cancelReceiver;
	/**
	 * Set true when a video cover image upload starts. Set false when that upload, or a type 1
	 * video upload, fails to start.
	 */
	boolean footprintVideoPost = false;

	public UploadManager(KeluService service) {
		this.service = service;
		application = (MainApplication) service.getApplication();
		httpClient = application.getHttpClient();
		// Created on the constructing thread, so the delayed reset task posted from
		// updateUploadProgress runs on that thread's looper.
		handler = new Handler();
		registerCancelReceiver();
	}

	private void registerCancelReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_VIDEO_UPLOAD_CANCEL");
		cancelReceiver = new UploadCancelReceiver(this);
		service.registerReceiver(cancelReceiver, filter);
	}

	private void showUploadNotification(int percent) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) service
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// A fresh Notification is built on every call and kept in the field that
		// updateUploadProgress changes. The bar starts at 0 of 100 whatever percent is passed.
		notification = new Notification();
		notification.icon = R.drawable.notification_icon;
		notification.tickerText = service.getString(R.string.app_name);
		notification.contentView = new RemoteViews(service
				.getPackageName(), R.layout.notification_upload_video_layout);
		notification.flags = Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_NO_CLEAR;
		Intent intent = new Intent(
				"BROADCAST_VIDEO_UPLOAD_CANCEL");
		// FLAG_CANCEL_CURRENT with request code 0 cancels any earlier pending intent for this
		// broadcast, so only the newest notification's button can fire.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(service, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentView.setProgressBar(
				R.id.video_upload_notification_progressbar, 100, 0, false);
		notification.contentView.setOnClickPendingIntent(
				R.id.video_upload_notification_cancel_btn, pendingIntent);

		// Id 4 is shared with updateUploadProgress and the cancel calls in uploadVideo, so all of
		// them act on this one notification.
		notificationManager.notify(4,
				notification);
	}

	/**
	 * Does nothing until showUploadNotification has run. At 100 the cancel button is hidden first,
	 * the bar is redrawn full, and a reset task is posted to run one second later. A value such as
	 * 40 only moves the bar.
	 */
	final void updateUploadProgress(int percent) {
		if (notification != null) {
			if (percent == 100) {
				notification.contentView.setViewVisibility(
						R.id.video_upload_notification_cancel_btn, View.GONE);
			}
			notification.contentView
					.setProgressBar(R.id.video_upload_notification_progressbar,
							100, percent, false);
			notificationManager.notify(4,
					notification);
			if (percent == 100) {
				handler.postDelayed(new UploadStateResetTask(this), 1000);
			}
		}
	}

	public boolean isFootprintVideoPost() {
		return footprintVideoPost;
	}

	public void setFootprintVideoPost(boolean footprintVideoPost) {
		this.footprintVideoPost = footprintVideoPost;
	}

	public void uploadImage(Bundle params) {
		Intent callIntent;
		if (null != params && params.containsKey("SN")
				&& params.containsKey("UPLOAD_FILE_PATH")) {
			long sn = params.getLong("SN");
			String filePath = params
					.getString("UPLOAD_FILE_PATH");
			boolean isUploadAvatar = params
					.getBoolean("IS_UPLOAD_AVATAR", false);
			int type = params.getInt("UPLOAD_FILE_TYPE");
			long sourceId = params.getLong(
					"UPLOAD_FILE_SOURCE_ID", 0);
			boolean isUploadVideoImage = params
					.getBoolean("UPLOAD_VIDEO_IMAGE", false);
			boolean isShowProgress = params.getBoolean(
					"IS_SHOW_UPLOAD_PROGRESS", false);
			if (filePath.startsWith("file://")) {
				filePath = filePath.replace("file://", "");
			}

			File f = new File(filePath);

			// A failed check sends the failed broadcast with SN, the avatar flag and a message. It
			// clears footprintVideoPost only for a video cover image.
			if (FileUtils2.checkFile(filePath) == false) {
				callIntent = new Intent();
				callIntent
						.setAction("com.selbebex.kelu.upload.file.failed");
				callIntent.putExtra("SN", sn);
				callIntent.putExtra("IS_UPLOAD_AVATAR",
						isUploadAvatar);
				callIntent.putExtra("ERROR_MSG",
						service.getString(R.string.error_upload_file_failed));
				service.sendBroadcast(callIntent);
				if (isUploadVideoImage) {
					footprintVideoPost = false;
				}
			} else {
				RequestParams nparams = new RequestParams();
				nparams.put("uid",
						application.getUid());
				nparams.put("userKey",
						application.getDynamicKey());
				nparams.put("version", 1);
				nparams.put("sn", sn);
				try {
					// Attaching the file can still throw if it cannot be opened after the check;
					// that path sends the same failed broadcast and returns.
					nparams.put(
							"image",
							f, "application/octet-stream");
				} catch (FileNotFoundException e) {
					callIntent = new Intent();
					callIntent
							.setAction("com.selbebex.kelu.upload.file.failed");
					callIntent.putExtra("SN", sn);
					callIntent.putExtra("IS_UPLOAD_AVATAR",
							isUploadAvatar);
					callIntent.putExtra("ERROR_MSG",
							service.getString(R.string.error_upload_file_failed));
					service.sendBroadcast(callIntent);
					if (isUploadVideoImage) {
						footprintVideoPost = false;
					}
					return;
				}
				nparams.put("type", type);

				// The notification and the flag are set only once the request is about to be
				// posted, after every early failure exit.
				if (isUploadVideoImage) {
					showUploadNotification(0);
					footprintVideoPost = true;
				}
				// The timeout is set on the shared client, so it stays in effect for later
				// requests until another call changes it. Image uploads use six times the base
				// timeout; video and voice uploads use two times.
				httpClient.setTimeout(AppConstants.TIMEOUT * 6);
				imageUploadRequest = httpClient.post(
						service,
						StringUtils.utf8Encode(ServerUrls.uploadImageUrl),
						nparams,
						new ImageUploadResponseHandler(this, sn, isUploadAvatar, 
								isUploadVideoImage, type,
								isShowProgress, sourceId, filePath));
			}
		}
	}

	public void uploadVideo(Bundle params) {
		Intent callIntent;
		if (null != params && params.containsKey("SN")
				&& params.containsKey("UPLOAD_FILE_PATH")) {
			long sn = params.getLong("SN");
			String filePath = params
					.getString("UPLOAD_FILE_PATH");
			int type = params.getInt("UPLOAD_FILE_TYPE");
			long sourceId = params.getLong(
					"UPLOAD_FILE_SOURCE_ID", 0);
			long imageID = params.getLong(
					"UPLOAD_VIDEO_IMAGEID", 0);

			File f = new File(filePath);
			if (!f.exists()) {
				callIntent = new Intent();
				callIntent
						.setAction("com.selbebex.kelu.upload.file.failed");
				callIntent.putExtra("SN", sn);
				callIntent.putExtra(
						"ERROR_MSG",
						service.getString(R.string.error_upload_video_file_failed));
				service.sendBroadcast(callIntent);
				// For type 1, a failure also clears the video post state and removes the progress
				// notification with id 4.
				if (1 == type) {
					footprintVideoPost = false;
					videoUploadState = 0;
					if (notificationManager != null) {
						notificationManager
								.cancel(4);
					}
				}
			} else {
				RequestParams nparams = new RequestParams();
				nparams.put("uid",
						application.getUid());
				nparams.put("userKey",
						application.getDynamicKey());
				nparams.put("version", 1);
				nparams.put("sn", sn);
				try {
					nparams.put(
							"video",
							f, "application/octet-stream");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					callIntent = new Intent();
					callIntent
							.setAction("com.selbebex.kelu.upload.file.failed");
					callIntent.putExtra("SN", sn);
					callIntent.putExtra("ERROR_MSG",
							service.getString(R.string.error_upload_video_file_failed));
					service.sendBroadcast(callIntent);
					if (1 == type) {
						footprintVideoPost = false;
						videoUploadState = 0;
						if (notificationManager != null) {
							notificationManager
									.cancel(4);
						}
					}
					return;
				}
				// coverID is 0 when the bundle has no UPLOAD_VIDEO_IMAGEID.
				nparams.put("coverID", imageID);
				nparams.put("type", type);

				httpClient.setTimeout(AppConstants.TIMEOUT * 2);
				// The handle is kept in videoUploadRequest, replacing any previous one.
				videoUploadRequest = httpClient.post(
						service,
						StringUtils.utf8Encode(ServerUrls.uploadVideoUrl),
						nparams,
						new UploadResultHandler(this, sn, type, sourceId,
								filePath));
			}
		}
	}

	public void uploadVoice(Bundle params) {
		Intent callIntent;
		if (null != params && params.containsKey("SN")
				&& params.containsKey("UPLOAD_FILE_PATH")) {
			long sn = params.getLong("SN");
			String filePath = params
					.getString("UPLOAD_FILE_PATH");
			int type = params.getInt("UPLOAD_FILE_TYPE");
			params.getLong("UPLOAD_FILE_SOURCE_ID", 0);
			// timeLen is 0 when the bundle has no length entry.
			int time = params.getInt(
					"UPLOAD_VOICE_FILE_TIME_LENGTH", 0);
			if (filePath.startsWith("file://")) {
				filePath = filePath.replace("file://", "");
			}

			File f = new File(filePath);
			if (!f.exists()) {
				callIntent = new Intent();
				callIntent
						.setAction("com.selbebex.kelu.upload.file.failed");
				callIntent.putExtra("SN", sn);
				callIntent.putExtra("ERROR_MSG",
						service.getString(R.string.error_upload_video_file_failed));
				service.sendBroadcast(callIntent);
			} else {
				RequestParams nparams = new RequestParams();
				nparams.put("uid",
						application.getUid());
				nparams.put("userKey",
						application.getDynamicKey());
				nparams.put("version", 1);
				nparams.put("sn", sn);
				try {
					nparams.put(
							"voice",
							f, "application/octet-stream");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					callIntent = new Intent();
					callIntent
							.setAction("com.selbebex.kelu.upload.file.failed");
					callIntent.putExtra("SN", sn);
					callIntent.putExtra("ERROR_MSG",
							service.getString(R.string.error_upload_file_failed));
					service.sendBroadcast(callIntent);
					return;
				}
				nparams.put("timeLen",
						time);
				nparams.put("type", type);
				httpClient.setTimeout(AppConstants.TIMEOUT * 2);
				// The voice request handle is not stored, unlike the image and video handles.
				httpClient
						.post(service, StringUtils
								.utf8Encode(ServerUrls.uploadVoiceUrl),
								nparams, new VoiceUploadResponseHandler(this,
										sn, filePath));
			}
		}
	}
}
