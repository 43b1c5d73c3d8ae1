/*
 * Handles the HTTP result of one file upload started by UploadManager and turns it into upload
 * succeeded or failed broadcasts keyed by the upload's serial number, the same actions
 * FootprintManager's receiver is registered for. Every result first sets the owner client's
 * timeout back to AppConstants.TIMEOUT. Failures clear the owner's video post flag and upload
 * state and cancel notification 4. In onProgress, image uploads broadcast per-source percentages
 * and video uploads drive the notification progress.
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

class UploadResultHandler extends KeluResponseHandler {

	final long serialNumber;
	final int fileType;
	final long sourceId;
	final String filePath;
	
	final UploadManager owner;
	
	UploadResultHandler(UploadManager owner, long serialNumber, int fileType, 
			long sourceId, String filePath) {
		
		this.owner = owner;
		this.serialNumber = serialNumber;
		this.fileType = fileType;
		this.sourceId = sourceId;
		this.filePath = filePath;
	}
	
	/**
	 * Broadcasts the failure with the video-upload error text for every file type, but resets the
	 * video state only for file type 1.
	 */
	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		
		owner.httpClient.setTimeout(AppConstants.TIMEOUT);
		
		Intent intent = new Intent();
		intent.setAction("com.selbebex.kelu.upload.file.failed");
		intent.putExtra("SN", serialNumber);
		
		String str = owner.service.getString(R.string.error_upload_video_file_failed);
		intent.putExtra("ERROR_MSG", str);
		
		owner.service.sendBroadcast(intent);
		
		if(1 == fileType){
			
			owner.footprintVideoPost = false;
			owner.videoUploadState = 0;
			if(owner.notificationManager != null){
				owner.notificationManager.cancel(4);
			}
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		
		owner.httpClient.setTimeout(AppConstants.TIMEOUT);
		
		// A non-200 status or an empty body sends no broadcast at all.
		if(statusCode == 200){
			
			String str = new String(responseBody);
			if(str != null && str.length() > 0){
				try{
					
					JsonObject json = new JsonParser().parse(str).getAsJsonObject();
					
					if(json != null && !json.isJsonNull()){
						
						boolean result = CommonJson.parseBooleanBykey(json, "result");
						int errorCode = CommonJson.parseIntBykey(json, "errorCode");
						String errorMsg = CommonJson.parseStrBykey(json, "errorMsg");
						
						// The id is always read from the videoID key, whatever the file type, and
						// is sent as FILE_ID.
						long fileId = CommonJson.parseLongBykey(json, "videoID");
						
						Intent intent = new Intent();
						if(result){
							
							if(owner.notification != null){
								owner.updateUploadProgress(100);
							}
							
							intent.setAction("com.selbebex.kelu.upload.file.succeed");
							intent.putExtra("SN", serialNumber);
							intent.putExtra("FILE_ID", fileId);
							intent.putExtra("UPLOAD_FILE_PATH", filePath);
						}else{
						
							// A rejected result resets the video state for every file type, unlike
							// keluOnFailure. The error text comes from ErrorCodes when it maps the
							// code, otherwise the server's errorMsg is used.
							owner.footprintVideoPost = false;
							owner.videoUploadState = 0;
							if(owner.notificationManager != null){
								owner.notificationManager.cancel(4);
							}
							
							intent.setAction("com.selbebex.kelu.upload.file.failed");
							intent.putExtra("SN", serialNumber);
							
							String errorText = ErrorCodes.errMsg(errorCode, owner.application);
							if(errorText != null){
								intent.putExtra("ERROR_MSG", errorText);
							}else{
								intent.putExtra("ERROR_MSG", errorMsg);
							}
						}
						owner.service.sendBroadcast(intent);
					}
					
				}catch(Exception e){
					
					owner.footprintVideoPost = false;
					owner.videoUploadState = 0;
					if(owner.notificationManager != null){
						owner.notificationManager.cancel(4);
					}
					
					Intent intent = new Intent();
					intent.setAction("com.selbebex.kelu.upload.file.failed");
					intent.putExtra("SN", serialNumber);
					String message = owner.service.getString(R.string.error_upload_video_file_failed);
					intent.putExtra("ERROR_MSG", message);
					owner.service.sendBroadcast(intent);
				}
			}
		}
	}

	@Override
	public void onProgress(int currentSize, int totalSize) {

		// image uploads broadcast their progress in steps of at least 5 percent
		if((2 == fileType)
				&& (currentSize <= totalSize)){
			// Percent minus one, so 50 of 200 bytes gives 24 and a finished upload reports 99.
			int progress = (int) (((long) currentSize * 100) / totalSize - 1);
			boolean sendProgress = false;
			// The map stores the byte count last reported for each source. The first report needs
			// progress above 0.
			if(!owner.progressByRequest.containsKey(sourceId)){
				if(progress > 0){
					sendProgress = true;
					owner.progressByRequest.put(sourceId, Integer.valueOf(currentSize));
				}
			}else{
				int nowProgress = 0;
				int beforeProgress = owner.progressByRequest.get(sourceId);
				int nowCompressSise = currentSize - beforeProgress;
				// For example, with a total of 1000 and 240 recorded, 300 bytes gives
				// 60*100/1000-1 = 5, so 29 is sent and 300 is recorded.
				nowProgress = (int) (((long) nowCompressSise * 100) / totalSize - 1);
				if(nowProgress >= 5){
					sendProgress = true;
					owner.progressByRequest.put(sourceId, Integer.valueOf(currentSize));
					progress = (int) (((long) currentSize * 100) / totalSize - 1);
				}
				// Completion always sends 99 and drops the source's entry.
				if(currentSize == totalSize){
					sendProgress = true;
					progress = (int) (((long) currentSize * 100) / totalSize - 1);
					owner.progressByRequest.remove(sourceId);
				}
			}
			if(sendProgress){
				Intent intent = new Intent();
				intent.setAction("com.selbebex.kelu.upload.file.source.im.progress");
				intent.putExtra("UPLOAD_FILE_SOURCE_ID", sourceId);
				intent.putExtra("UPLOAD_FILE_PROGRESS", progress);
				owner.application.sendBroadcast(intent);
			}
		}
		
		// video uploads update the notification progress
		if((1 == fileType)
				&& (currentSize <= totalSize)){
			
			// For example, with a state of 40, a percent of 46 updates the notification and 45
			// does not; 100 always updates it.
			int percent = (int) (((long) currentSize * 100) / totalSize);
			
			if(owner.videoUploadState == 0){
				owner.videoUploadState = percent;
				owner.updateUploadProgress(percent);
			}else{
				if(percent == 100){
					owner.updateUploadProgress(100);
				}else{
					if((percent - owner.videoUploadState) > 5){
						owner.videoUploadState = percent;
						owner.updateUploadProgress(percent);
					}
				}
			}
		}
	}
}
