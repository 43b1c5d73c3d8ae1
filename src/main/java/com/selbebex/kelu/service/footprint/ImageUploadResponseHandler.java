/*
 * Reports the outcome and progress of one image upload as broadcasts tagged with the request's
 * serial (sn), avatar flag and source type. Both outcomes first set the UploadManager's shared
 * client timeout to AppConstants.TIMEOUT. A success parses "result", "imageID" and the error
 * fields. A transport failure also clears the manager's video-post state and cancels notification
 * 4 when resetOnFinish is set. Progress is tracked per sourceId in the manager's progressByRequest
 * map, which holds the byte count at the last broadcast.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.AppConstants;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

class ImageUploadResponseHandler extends KeluResponseHandler {
	
	/**
	 * The manager's HTTP client, service, application, notification manager, video-post state and
	 * progress map are all read or changed through this reference.
	 */
	final UploadManager uploader;
	final long sn;
	final boolean isAvatar;
	final boolean resetOnFinish;
	final int sourceType;
	final boolean reportProgress;
	final long sourceId;
	final String filePath;

	ImageUploadResponseHandler(UploadManager uploader, long sn,
			boolean isAvatar, boolean resetOnFinish, int sourceType,
			boolean reportProgress, long sourceId, String filePath) {
		this.uploader = uploader;
		this.sn = sn;
		this.isAvatar = isAvatar;
		this.resetOnFinish = resetOnFinish;
		this.sourceType = sourceType;
		this.reportProgress = reportProgress;
		this.sourceId = sourceId;
		this.filePath = filePath;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// This runs before the status check, so even a non-200 success sets the timeout.
		uploader.httpClient.setTimeout(AppConstants.TIMEOUT);
		if (statusCode == 200) {
			String jsonStr = new String(responseBody);
			if (jsonStr != null && jsonStr.length() > 0) {
				try {
					JsonParser parser = new JsonParser();
					JsonObject json = parser.parse(jsonStr).getAsJsonObject();
					if (json != null && !json.isJsonNull()) {
						boolean isSucceed = CommonJson.parseBooleanBykey(json,
								"result");
						// All four fields are read up front. FILE_ID is put only on success, and
						// the error text only on failure.
						int errorCode = CommonJson.parseIntBykey(json, "errorCode");
						String errorMsg = CommonJson.parseStrBykey(json, "errorMsg");
						long imageId = CommonJson.parseLongBykey(json, "imageID");
						Intent intent = new Intent();
						if (isSucceed) {
							intent.setAction("com.selbebex.kelu.upload.file.succeed");
							intent.putExtra("SN", sn);
							intent.putExtra("IS_UPLOAD_AVATAR", isAvatar);
							intent.putExtra("FILE_ID", imageId);
							intent.putExtra("UPLOAD_FILE_PATH", filePath);
							intent.putExtra("UPLOAD_FILE_TYPE", sourceType);
						} else {
							intent.setAction("com.selbebex.kelu.upload.file.failed");
							intent.putExtra("SN", sn);
							intent.putExtra("IS_UPLOAD_AVATAR", isAvatar);
							intent.putExtra("UPLOAD_FILE_TYPE", sourceType);
							// A locally known message for the error code is preferred over the
							// server's errorMsg.
							String errMsg = ErrorCodes.errMsg(errorCode,
									uploader.application);
							if (errMsg != null) {
								intent.putExtra("ERROR_MSG", errMsg);
							} else {
								intent.putExtra("ERROR_MSG", errorMsg);
							}
						}
						uploader.service.sendBroadcast(intent);
					}
				} catch (Exception e) {
					// A parse error reports the generic image-failure text. This intent carries no
					// UPLOAD_FILE_TYPE.
					Intent intent = new Intent();
					intent.setAction("com.selbebex.kelu.upload.file.failed");
					intent.putExtra("SN", sn);
					intent.putExtra("IS_UPLOAD_AVATAR", isAvatar);
					intent.putExtra("ERROR_MSG", uploader.service.getString(R.string.error_upload_image_file_failed));
					uploader.service.sendBroadcast(intent);
				}
			}
		}

	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		
		uploader.httpClient.setTimeout(AppConstants.TIMEOUT);
		
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.upload.file.failed");
		intent.putExtra("SN", sn);
		intent.putExtra("IS_UPLOAD_AVATAR", isAvatar);
		intent.putExtra("UPLOAD_FILE_TYPE", sourceType);
		intent.putExtra("ERROR_MSG", uploader.service.getString(R.string.error_upload_image_file_failed));
		uploader.service.sendBroadcast(intent);

		// The reset happens only on transport failure; neither success path touches
		// footprintVideoPost or the notification.
		if (resetOnFinish) {
			uploader.footprintVideoPost = false;
			uploader.videoUploadState = 0;
			if (uploader.notificationManager != null) {
				uploader.notificationManager.cancel(4);
			}
		}
	}
	
	@Override
	public void onProgress(int currentSize, int totalSize) {
		
		// progress is broadcast at most every 10 percent, and always on completion
		if (5 == sourceType && reportProgress) {
			// A call reporting more bytes than the total is ignored.
			if (totalSize >= currentSize) {
				boolean toUpdateProgress = false;
				int currentProgress = 0;
				// On the first report for this source, progress is the whole percentage minus one:
				// 50 of 1000 bytes gives 5 - 1 = 4. Below 2% the result is at most 0, so nothing
				// is stored and the next call is treated as a first report again.
				if (!uploader.progressByRequest.containsKey(sourceId)) {
					currentProgress = (int) ((long) currentSize * 100 / totalSize) -1 ;
					if (currentProgress > 0) {
						uploader.progressByRequest.put(sourceId, currentSize);
						toUpdateProgress = true;
					}
				}
				else {
					// Later reports measure the step since the last broadcast, again minus one.
					// With 50 stored, a report of 150 of 1000 gives 10 - 1 = 9 and is skipped. A
					// report of 160 gives 11 - 1 = 10, stores 160 and broadcasts 16 - 1 = 15.
					currentProgress = (int) ((long) (currentSize - uploader.progressByRequest.get(sourceId))
							* 100 / totalSize) -1;
					if (currentProgress >= 10) {
						uploader.progressByRequest.put(sourceId, currentSize);
						currentProgress = (int) ((long) currentSize * 100 / totalSize) -1 ;
						toUpdateProgress = true;
					}
					// Completion broadcasts 99 (100 minus one) and drops the entry, so a later
					// upload with the same sourceId starts fresh. A first report that is already
					// complete goes through the branch above instead: it broadcasts 99 and keeps
					// the entry.
					if (currentSize == totalSize) {
						// The products are computed in long, so large sizes are handled.
						currentProgress = (int) ((long) currentSize * 100 / totalSize) -1 ;
						uploader.progressByRequest.remove(sourceId);
						toUpdateProgress = true;
					}
				}
				if (toUpdateProgress) {
					Intent intent = new Intent();
					intent.setAction("com.selbebex.kelu.upload.file.source.im.progress");
					intent.putExtra("UPLOAD_FILE_SOURCE_ID", sourceId);
					intent.putExtra("UPLOAD_FILE_PROGRESS", currentProgress);
					// Progress goes out through the application context, while the result
					// broadcasts use the service.
					uploader.application.sendBroadcast(intent);

				}
			}
		}

	}

}
