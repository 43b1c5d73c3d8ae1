/*
 * Moves media messages forward after KeluService reports an upload result, using the SN in the
 * broadcast to find which of ImMessageManager's pending maps holds it. A finished voice or image
 * upload leads to sendIM with the returned FILE_ID. A finished video cover starts the video file
 * upload, and a finished video upload leads to sendVideo. On failure, the stored message is marked
 * with status 3, the failure is broadcast with the item id, and every pending entry for the sn is
 * cleared. A success for an sn found in no map does nothing.
 */
package com.selbebex.kelu.service.footprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.IMVideoManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.dao.MediaMessage;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.service.KeluService;

class UploadResultReceiver extends BroadcastReceiver {

	final ImMessageManager manager;
	
	UploadResultReceiver(ImMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.upload.file.succeed".equals(action)) {
			// get parameters from the intent
			long sn = intent.getLongExtra("SN", 0);
			// The id of whatever was uploaded; depending on the branch it becomes the voice id,
			// image id, cover image id or video id. A missing SN reads as 0.
			long imageId = intent.getLongExtra("FILE_ID" , 0);
			
			// Voice is tested first, then image, cover and video, so an sn takes the first map
			// that holds it.
			if(manager.pendingVoiceLengths.containsKey(sn)) {
				Object o = manager.app.getObject(sn);
				final long voiceId = imageId;
				if(o != null && o instanceof ShortMessage) {
					ShortMessage msg = (ShortMessage)o;
					long itemId = manager.pendingSourceIds.get(sn);
					boolean isRepost = manager.pendingRepostFlags.get(sn);
					manager.sendIM(msg, sn, 0, voiceId, itemId, isRepost);
					
					// Entries are removed only when the cached message was found; otherwise the sn
					// stays pending.
					manager.pendingSourceIds.remove(sn); 
					manager.pendingRepostFlags.remove(sn);
					manager.pendingVoiceLengths.remove(sn);
				}
			}
			else if (manager.pendingImageSns.containsKey(sn)) {// 上传图片
				Object o = manager.app.getObject(sn);
				if(o != null && o instanceof ShortMessage) {
					ShortMessage msg = (ShortMessage)o;
					long itemId = manager.pendingSourceIds.get(sn);
					boolean isRepost = manager.pendingRepostFlags.get(sn);
					manager.sendIM(msg, sn, imageId, 0, itemId, isRepost);
					
					manager.pendingSourceIds.remove(sn); 
					manager.pendingRepostFlags.remove(sn);
					manager.pendingImageSns.remove(sn);
				}
				
			} 
			else if(manager.pendingVideoCovers.containsKey(sn)) {
				Object o = manager.app.getObject(sn);
				if(o != null && o instanceof ShortMessage) {
					ShortMessage msg = (ShortMessage)o;
					long itemId = manager.pendingSourceIds.get(sn);
					boolean isRepost = manager.pendingRepostFlags.get(sn);
					
					
					MediaMessage videoMessage = IMVideoManager.getInstance(manager.app).getIMVideo(msg.get_ID());
					if (videoMessage != null) {

						// These entries were never removed, so writing back the values just read
						// keeps them for the second stage.
						manager.pendingSourceIds.put(sn, itemId);
						manager.pendingRepostFlags.put(sn, isRepost);
						manager.pendingVideoUploads.put(sn, sn);

						Intent videoUploadIntent = new Intent(manager.service, KeluService.class);
						videoUploadIntent.putExtra("SN", sn);
						videoUploadIntent.putExtra("ACTION",
								51);
						videoUploadIntent.putExtra("UPLOAD_FILE_TYPE",
								2);
						videoUploadIntent.putExtra("UPLOAD_FILE_PATH",
								videoMessage.getVideo());
						videoUploadIntent.putExtra("UPLOAD_VIDEO_IMAGEID", imageId);
						videoUploadIntent.putExtra("UPLOAD_FILE_SOURCE_ID", itemId);
						manager.service.startService(videoUploadIntent);

					} else {
						
						ShortMessageManager shortMessageManager = ShortMessageManager.getInstance(manager.app);
						if(msg != null){
	                    	msg.setStatus(3);
	                    	shortMessageManager.updateShortMessage(msg);
	                    }
						
						Intent errIntent = new Intent();
						errIntent.setAction("com.selbebex.kelu.im.send.failed");
						errIntent.putExtra("IM_ITEM_ID", itemId);
						manager.service.sendBroadcast(errIntent);
						
						manager.app.removeObject(sn);
						manager.app.showToast(R.string.err_im_send_failed, false);

						manager.pendingSourceIds.remove(sn);
						manager.pendingRepostFlags.remove(sn);
						manager.pendingImageSns.remove(sn);
						manager.pendingVoiceLengths.remove(sn);
						manager.pendingVideoUploads.remove(sn);
						manager.pendingVideoCovers.remove(sn);
					}

					// Runs on both paths, so a later success for this sn reaches the video-upload
					// branch instead of repeating this one.
					manager.pendingVideoCovers.remove(sn);
				}
			}
			else if (manager.pendingVideoUploads.containsKey(sn)) {
				Object o = manager.app.getObject(sn);
				if(o != null && o instanceof ShortMessage) {
					ShortMessage msg = (ShortMessage)o;
					long itemId = manager.pendingSourceIds.get(sn);
					boolean isRepost = manager.pendingRepostFlags.get(sn);
					long videoId = imageId;
					manager.sendVideo(msg, sn,  videoId, itemId, isRepost);
					
					manager.pendingSourceIds.remove(sn); 
					manager.pendingRepostFlags.remove(sn);
					manager.pendingVideoUploads.remove(sn);
					manager.pendingVideoCovers.remove(sn);
				}
			}	
		}  else if ("com.selbebex.kelu.upload.file.failed".equals(action)) {
			long sn = intent.getLongExtra("SN", 0);
			
			// Only sns started by sendMessage have an entry here. For those, the message is
			// reloaded from the database by item id, not from the cache, and is marked with status
			// 3.
			if ( manager.pendingSourceIds.containsKey(sn)) {
				// update message status
				long itemId = manager.pendingSourceIds.get(sn);
				ShortMessageManager shortMessageManager = ShortMessageManager.getInstance(manager.app);
				ShortMessage message = shortMessageManager.getShortMessageByID(itemId);
				
				if(message != null){
					message.setStatus(3);
					shortMessageManager.updateShortMessage(message);
				}

				Intent errIntent = new Intent();
				errIntent.setAction("com.selbebex.kelu.im.send.failed");
				errIntent.putExtra("IM_ITEM_ID", itemId);
				manager.service.sendBroadcast(errIntent);
				
				// feedback to user
				manager.app.showToast(R.string.err_im_send_failed, false);

				manager.pendingSourceIds.remove(sn); 
				manager.pendingRepostFlags.remove(sn);
				manager.pendingImageSns.remove(sn);
				manager.pendingVoiceLengths.remove(sn);
				manager.pendingVideoUploads.remove(sn);
				manager.pendingVideoCovers.remove(sn);
			} 
			
			//移除msg sn
			manager.app.removeObject(sn);
		} 
	}
	
}
