/*
 * Listens for the upload-succeeded and upload-failed broadcasts and matches their "SN" extra
 * against the serial numbers FootprintManager holds for the footprint's images, voice, video cover
 * and video. On a match it stores the returned file id in poster's fields, clears what that upload
 * no longer needs and calls uploadNextFile to continue the chain. It reads and writes poster's
 * fields directly, so the two classes share that state.
 */
package com.selbebex.kelu.service.footprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.R;

/**
 * Receives upload results for the files of the footprint held by poster and advances it; a result
 * is acted on only when its SN matches one of poster's pending serial numbers.
 */
class FootprintUploadReceiver extends BroadcastReceiver {
	
	final FootprintManager poster;
	
	FootprintUploadReceiver(FootprintManager posterA) {
		poster = posterA;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if ("com.selbebex.kelu.upload.file.succeed".equals(action)) {
			long SN = intent.getLongExtra("SN", 0);
			long FILE_ID = intent.getLongExtra("FILE_ID", 0);
			
			// Images share one SN, so each success appends an id and moves on; the image branch
			// does not clear imageSn.
			if (SN == poster.imageSn) {
				poster.imageIds.add(FILE_ID);
				poster.uploadNextFile();
			}
			
			// Clearing voice below means a repeated success for the same SN fails this check and
			// does not advance the chain a second time, even though voiceSn keeps its value.
			if (SN == poster.voiceSn && poster.voice != null) {
				poster.voiceId = FILE_ID;
				poster.voice = null;
				poster.uploadNextFile();
			}
			
			// The cover and the video are two uploads of the same video; clearing only the cover
			// SN here keeps video set until the video itself succeeds.
			if (SN == poster.videoCoverSn && poster.video != null) {
				poster.videoImageId = FILE_ID;
				poster.videoCoverSn = 0;
				poster.uploadNextFile();
			}
			
			// Once video is cleared here, both this and the cover branch stop matching, so a late
			// cover success after the video success is ignored.
			if (SN == poster.videoSn && poster.video != null) {
				poster.videoId = FILE_ID;
				poster.videoSn = 0;
				poster.video = null;
				poster.uploadNextFile();
			}
		} else if ("com.selbebex.kelu.upload.file.failed".equals(action)) {
			long SN = intent.getLongExtra("SN", 0);
			
			// Any failure among this footprint's uploads aborts the whole post and resets poster.
			if (poster.imageSn == SN || poster.voiceSn == SN || poster.videoCoverSn == SN || poster.videoSn == SN) {
				// Removal, broadcast and toast happen before reset so the broadcast still carries
				// poster.footprint and poster.serialNumber is still set when removed.
				poster.application.removeObject(poster.serialNumber);
				Intent i = new Intent();
				i.setAction("com.selbebex.kelu.footprint.post.failed");
				i.putExtra("FOOTPRINT_BO", poster.footprint);
				i.putExtra("ERROR_MSG", poster.service.getString(R.string.error_upload_file_failed));
				poster.service.sendBroadcast(i);
				poster.application.showToast(R.string.str_post_fail, false);
				poster.reset();
			}
		}
	}
}
