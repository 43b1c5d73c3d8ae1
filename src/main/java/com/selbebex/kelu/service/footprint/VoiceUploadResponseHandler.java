/*
 * Reports the result of one voice upload as an upload-succeed or upload-failed broadcast tagged
 * with the request's serial, using the same action names as image uploads. Both outcomes first set
 * the UploadManager's client timeout to AppConstants.TIMEOUT. Unlike the image handler, it sends
 * no avatar flag or file type, reports no progress and resets no video state.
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

class VoiceUploadResponseHandler extends KeluResponseHandler {
	
	final UploadManager uploader;
	final long sn;
	final String filePath;
	
	VoiceUploadResponseHandler(UploadManager uploader, long sn, String filePath) {
		this.uploader = uploader;
		this.sn = sn;
		this.filePath = filePath;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		uploader.httpClient.setTimeout(AppConstants.TIMEOUT);
		// A non-200 status on the success path, or an empty body, sends no broadcast.
		if (statusCode == 200) {
			String jsonStr = new String(responseBody);
			if (jsonStr != null && jsonStr.length() > 0) {
				try {
					JsonParser parser = new JsonParser();
					JsonObject json = parser.parse(jsonStr).getAsJsonObject();
					if (json != null && !json.isJsonNull()) {
						boolean isSucceed = CommonJson.parseBooleanBykey(json,
								"result");
						int errorCode = CommonJson.parseIntBykey(json, "errorCode");
						String errorMsg = CommonJson.parseStrBykey(json, "errorMsg");
						// On success, FILE_ID comes from the reply's "voiceID", and
						// UPLOAD_FILE_PATH echoes the local path given at construction.
						long voiceId = CommonJson.parseLongBykey(json, "voiceID");
						Intent intent = new Intent();
						if (isSucceed) {
							intent.setAction("com.selbebex.kelu.upload.file.succeed");
							intent.putExtra("SN", sn);
							intent.putExtra("FILE_ID", voiceId);
							intent.putExtra("UPLOAD_FILE_PATH", filePath);
						} else {
							intent.setAction("com.selbebex.kelu.upload.file.failed");
							intent.putExtra("SN", sn);
							// A locally known message for the error code wins; otherwise the
							// server's errorMsg is passed on.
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
					// Any exception while parsing is reported with the generic voice-failure text.
					Intent intent = new Intent();
					intent.setAction("com.selbebex.kelu.upload.file.failed");
					intent.putExtra("SN", sn);
					intent.putExtra("ERROR_MSG", uploader.service.getString(R.string.error_upload_voice_file_failed));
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
		intent.putExtra("ERROR_MSG", uploader.service.getString(R.string.error_upload_voice_file_failed));
		uploader.service.sendBroadcast(intent);
	}
	
}
