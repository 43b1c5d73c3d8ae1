/*
 * Sends instant-message requests for the service over the application's shared AsyncHttpClient,
 * and coordinates media messages that need an upload first. sendMessage finds the ShortMessage the
 * application caches under an sn. A type with no upload goes straight to sendIM. Image, voice and
 * video types instead record their item id and repost flag in the pending maps keyed by sn, then
 * start an upload through KeluService. UploadResultReceiver, registered in the constructor, reads
 * those maps when an upload result arrives and calls sendIM or sendVideo, so the maps are state
 * shared by both classes. onDestroy unregisters that receiver and clears queued handler work.
 */
package com.selbebex.kelu.service.footprint;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.IMVideoManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.dao.MediaMessage;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.LogUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

public class ImMessageManager {
	KeluService service;
	MainApplication app;
	private AsyncHttpClient httpClient;
	private BroadcastReceiver uploadReceiver;
	boolean isSending;
	
	/**
	 * An sn whose image upload is in flight; key and value are both the sn, and only the key is
	 * ever tested.
	 */
	HashMap<Long, Long> pendingImageSns = new HashMap<Long, Long>();
	/**
	 * Voice upload in flight, holding the voice length; the receiver tests this map before the
	 * image map.
	 */
	HashMap<Long, Integer> pendingVoiceLengths = new HashMap<Long, Integer>();
	/**
	 * Item id per sn, shared by all media kinds; the receiver's failure branch reacts only to sns
	 * present here.
	 */
	HashMap<Long, Long> pendingSourceIds = new HashMap<Long, Long>();
	/**
	 * Repost flag per sn, stored next to the item id and read back when the upload finishes.
	 */
	HashMap<Long, Boolean> pendingRepostFlags = new HashMap<Long, Boolean>();
	/**
	 * Video sending has two stages under the same sn: an entry here while the cover image uploads,
	 * then one in pendingVideoUploads while the video file uploads.
	 */
	HashMap<Long, Long> pendingVideoCovers = new HashMap<Long, Long>();
	HashMap<Long, Long> pendingVideoUploads = new HashMap<Long, Long>();
	/**
	 * Bound to the looper of the thread that builds the manager; onDestroy removes all of its
	 * callbacks and messages.
	 */
	Handler handler = new Handler();
	
	/**
	 * Registers a receiver on the service, so each instance needs a matching onDestroy call.
	 */
	public ImMessageManager(KeluService service) {
		super();
		this.service = service;
		this.app = (MainApplication) service.getApplication();
		this.httpClient = app.getHttpClient();
		registerUploadReceiver();
	}

	private void registerUploadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.upload.file.failed");
		intentFilter.addAction("com.selbebex.kelu.upload.file.succeed");
		
		uploadReceiver = new UploadResultReceiver(this);
		// From API 33 a runtime receiver must declare whether it is exported; marking it not
		// exported keeps other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			service.registerReceiver(uploadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			service.registerReceiver(uploadReceiver, intentFilter);
		}
	
	}

	public void clearCache() {
	}
	
	/**
	 * Acknowledges received message ids by sending them as a JSON array in idList; for example,
	 * ids 5 and 9 become the string [5,9]. A null or empty list sends nothing.
	 */
	final void postReceivedIds(ArrayList<Long> list) {
		if (list != null && list.size() > 0) {
			Gson gson = new Gson();
			String idListString = gson.toJson(list);

			RequestParams requestParams = new RequestParams();
			requestParams.put("uid", app.getUid());
			requestParams.put("userKey", app.getDynamicKey());
			requestParams.put("version", 1);
			requestParams.put("sn", app.getSn());
			requestParams.put("idList", idListString);

			String url = StringUtils.utf8Encode(ServerUrls.notifyMessagesReceivedUrl);
			httpClient.post(service, url, requestParams, new NotifyMessagesReceivedHandler(this));
		}
	}
	
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (uploadReceiver != null) {
			service.unregisterReceiver(uploadReceiver);
		}
	}

	/**
	 * Posts only when both SELF_ID and PEER_ID are present. The uid sent comes from the bundle,
	 * not app.getUid(), and a missing or null REASON goes out as an empty string.
	 */
	public void addFriendRequest(Bundle data) {
		
		if (data != null && data.containsKey("SELF_ID") && data.containsKey("PEER_ID")) {
			int uid = data.getInt("SELF_ID");
			int toUid = data.getInt("PEER_ID");
			String reason = "";
			if(data.containsKey("REASON")){
				reason = data.getString("REASON");
			}
			RequestParams requestParams = new RequestParams();
			requestParams.put("uid", uid);
			requestParams.put("userKey", app.getDynamicKey());
			requestParams.put("version", 1);
			requestParams.put("sn", app.getSn());
			requestParams.put("toUid", toUid);
			requestParams.put("reason", reason == null ? "" : reason);

			String url = StringUtils.utf8Encode(ServerUrls.addFriendRequestUrl);
			httpClient.post(service, url, requestParams, new FriendRequestResponseHandler(this, toUid, uid));
		}
	}

	/**
	 * Asks for up to BLOCKED_COUNT blocked users (0 when that key is absent). The ids the caller
	 * already holds are excluded, sent as a JSON array, and an absent list becomes []. The current
	 * uid is captured here and handed to the callback, so the results are stored under it even if
	 * the account changes before the reply.
	 */
	public void getBlockedList(Bundle data) {
		
		if(data != null) {
			int count = data.getInt("BLOCKED_COUNT");
			ArrayList<Integer> blockedIdList = data.getIntegerArrayList("BLOCKED_ID_LIST");
			if (blockedIdList == null) {
				blockedIdList = new ArrayList<Integer>();
			}
			Gson gson = new Gson();
			String excludingUidListString = gson.toJson(blockedIdList);
			int uid = app.getUid();
			
			RequestParams requestParams = new RequestParams();
			requestParams.put("uid", uid);
			requestParams.put("userKey", app.getDynamicKey());
			requestParams.put("version", 1);
			requestParams.put("sn", app.getSn());
			requestParams.put("count", count);
			requestParams.put("excludingUidList", excludingUidListString);

			String url = StringUtils.utf8Encode(ServerUrls.getBlockedListUrl);
			httpClient.post(service, url, requestParams, new BlockedListCallback(this, uid));
		}
	}

	/**
	 * Fetches messages from the sender given in UID (0 when absent) to the current user, with the
	 * page size fixed at 10.
	 */
	public void getMessages(Bundle data) {
		
		if(data != null) {
			
			int senderID = data.getInt("UID", 0);
			int uid = app.getUid();
			
			RequestParams requestParams = new RequestParams();
			requestParams.put("uid", uid);
			requestParams.put("userKey", app.getDynamicKey());
			requestParams.put("version", 1);
			requestParams.put("sn", app.getSn());
			requestParams.put("count", 10);
			requestParams.put("senderID", senderID);

			String url = StringUtils.utf8Encode(ServerUrls.getMessagesUrl);
			httpClient.post(service, url, requestParams, new MessageFetchCallback(this));
		}
	}

	/**
	 * Sends the same acknowledgement as postReceivedIds, but takes the ids from IM_SMS_ID_LIST and
	 * uses a different reply handler. data must be non-null, because it is read without a check.
	 */
	public void notifyMessagesReceived(Bundle data) {
		
		ArrayList<Long> idList = (ArrayList<Long>) data.getSerializable("IM_SMS_ID_LIST");
		if (idList != null && idList.size() > 0) {
			Gson gson = new Gson();
			String idListString = gson.toJson(idList);
			RequestParams requestParams = new RequestParams();
			requestParams.put("uid", app.getUid());
			requestParams.put("userKey", app.getDynamicKey());
			requestParams.put("version", 1);
			requestParams.put("sn", app.getSn());
			requestParams.put("idList", idListString);

			String url = StringUtils.utf8Encode(ServerUrls.notifyMessagesReceivedUrl);

			httpClient.post(service, url, requestParams, new NotifyMessagesAckHandler(this));
		}
	}

	/**
	 * Starts sending the ShortMessage cached under the bundle's SN. Nothing happens if SN is
	 * missing or the cached object is not a ShortMessage. Media types only launch an upload here;
	 * the actual send request comes later from UploadResultReceiver. Any exception is logged and
	 * swallowed.
	 */
	public void sendMessage(Bundle data) {
		try {
		if(data != null && data.containsKey("SN")) {
			
			final long sn = data.getLong("SN");
			Object o = app.getObject(sn);
			
			
			final long itemId = data.getLong("IM_ITEM_ID");
			boolean isRepost = data.getBoolean("IM_IS_REPOST");
			
			if(o != null && o instanceof ShortMessage) {
				
				ShortMessage msg = (ShortMessage)o;
				int msgType = msg.getMsgType();
				
				// Video first uploads its cover; the sn goes into pendingVideoCovers so the
				// receiver starts the video file upload next.
				if(msgType == 11) {//视频
					MediaMessage imVideo = IMVideoManager.getInstance(app).getIMVideo(msg.get_ID());
					if(imVideo != null) {
						
						pendingSourceIds.put(sn, itemId);
						pendingRepostFlags.put(sn, isRepost);
						pendingVideoCovers.put(sn, sn);
						Intent intentUploadCover = new Intent();
						intentUploadCover.setClass(service, KeluService.class);
						intentUploadCover.putExtra("SN", sn);
						intentUploadCover.putExtra("ACTION", 49);
				        intentUploadCover.putExtra("UPLOAD_FILE_TYPE", 5);
				        intentUploadCover.putExtra("UPLOAD_FILE_PATH", imVideo.getCover());
				        intentUploadCover.putExtra("UPLOAD_FILE_SOURCE_ID", itemId);
				        service.startService(intentUploadCover);
					} else {
						ShortMessageManager shortMessageManager = ShortMessageManager.getInstance(app);
						if(msg != null){
	                    	msg.setStatus(3);
	                    	shortMessageManager.updateShortMessage(msg);
	                    }
						
						Intent errIntent = new Intent();
						errIntent.setAction("com.selbebex.kelu.im.send.failed");
						errIntent.putExtra("IM_ITEM_ID", itemId);
						service.sendBroadcast(errIntent);
						
						app.removeObject(sn);
		 				app.showToast(R.string.err_im_send_failed, false);
					}
				}
				else if(msgType == 3) {//图片上传
					// The image path is uploaded as type 5 with progress shown; the returned file
					// id later becomes imageID in sendIM.
					pendingSourceIds.put(sn, itemId);
					pendingRepostFlags.put(sn, isRepost);
					pendingImageSns.put(sn, sn);
						Intent imageUploadIntent = new Intent();
						imageUploadIntent.setClass(service, KeluService.class);
						imageUploadIntent.putExtra("SN", sn);
						imageUploadIntent.putExtra("ACTION",
								49);
				        imageUploadIntent.putExtra("UPLOAD_FILE_TYPE",
				        		5);
				        imageUploadIntent.putExtra("UPLOAD_FILE_PATH", msg.getImageUrl());
				        imageUploadIntent.putExtra("UPLOAD_FILE_SOURCE_ID", itemId);
				        imageUploadIntent.putExtra("IS_SHOW_UPLOAD_PROGRESS",true);
				        service.startService(imageUploadIntent);
					
				}//语音上传
				else if (msgType == 2) {
					// Voice also sends its length with the upload; the returned file id later
					// becomes voiceID.
					pendingSourceIds.put(sn, itemId);
					pendingRepostFlags.put(sn, isRepost);
					pendingVoiceLengths.put(sn, msg.getVoiceLength());					
						Intent voiceUploadIntent = new Intent();
						voiceUploadIntent.setClass(service, KeluService.class);
						voiceUploadIntent.putExtra("SN", sn);
						voiceUploadIntent.putExtra("ACTION",
								50);
						voiceUploadIntent.putExtra("UPLOAD_FILE_TYPE",
								2);
						voiceUploadIntent.putExtra("UPLOAD_FILE_PATH", msg.getVoiceUrl());
						voiceUploadIntent.putExtra("UPLOAD_VOICE_FILE_TIME_LENGTH", msg.getVoiceLength());
						voiceUploadIntent.putExtra("UPLOAD_FILE_SOURCE_ID", itemId);
						service.startService(voiceUploadIntent);
				} 
				else {
					// Any other type needs no upload and is sent directly, with 0 for both the
					// image and voice ids.
					sendIM(msg, sn, 0, 0, itemId, isRepost);
				}
			}
		}
		}catch (Exception e) {
			LogUtils.e("im", e == null ? "error" : e.toString());
		}	
	}

	/**
	 * Posts the finished video message once both uploads are done; videoImageId receives the file
	 * id of the uploaded video, as passed in by the receiver.
	 */
	public void sendVideo(ShortMessage msg, long sn, long videoImageId, long itemId,
			boolean isRepost) {
		int uid = msg.getSelfID();
		int peerID = msg.getPeerID();

		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", uid);
		requestParams.put("userKey", app.getDynamicKey());
		requestParams.put("sn", sn);	
	
		requestParams.put("toUid", peerID);
		requestParams.put("videoID", videoImageId);

		String url = StringUtils.utf8Encode(ServerUrls.sendVideoUrl);
		
		httpClient.post(this.service, url, requestParams, new VideoMessageSendCallback(this,  sn, itemId, peerID));
	}
	
	/**
	 * Sends text plus the uploaded image and voice ids, where 0 means nothing was uploaded. Sender
	 * and peer come from the message itself, and msgType goes only to the reply callback, not to
	 * the server.
	 */
	public void sendIM(ShortMessage msg, long sn, long imageId, long voiceId, long itemId, boolean isRepost) {
		try {
		
		long _id = msg.get_ID();
		int uid = msg.getSelfID();
		int peerID = msg.getPeerID();
		String text = msg.getMessage();
		int msgType = msg.getMsgType();

		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", uid);
		requestParams.put("userKey", app.getDynamicKey());
		requestParams.put("sn", sn);	
	
		requestParams.put("toUid", peerID);
		requestParams.put("text", text);
		requestParams.put("imageID", imageId);
		requestParams.put("voiceID", voiceId);
		
		String url = StringUtils.utf8Encode(ServerUrls.sendMessageUrl);
		
		httpClient.post(this.service, url, requestParams, new MediaMessageSendCallback(this,  sn,  itemId, msgType, peerID));
		}
		catch (Exception e) {
			LogUtils.e("im", e == null ? "error" : e.toString());
		}
	}

	/**
	 * Sends a sticker by its package and sticker ids, with no upload step. It needs the same
	 * SN-cached ShortMessage as sendMessage and does nothing without it.
	 */
	public void sendStickerGif(Bundle data) {
		try {
		
		if(data != null && data.containsKey("SN")) {
				
				final long sn = data.getLong("SN");
				Object o = app.getObject(sn);
				
				final long itemId = data.getLong("IM_ITEM_ID");
				boolean isRepost = data.getBoolean("IM_IS_REPOST");
				
				if(o != null && o instanceof ShortMessage) {
					ShortMessage msg = (ShortMessage)o;
					
					String stickerParentId = msg.getStickerPackageID();
					String stickerSubId = msg.getStickerID();
	                int msgType = msg.getMsgType();
	                int peerID = msg.getPeerID();
					
	                RequestParams requestParams = new RequestParams();
					requestParams.put("uid", app.getUid());
					requestParams.put("userKey", app.getDynamicKey());
					requestParams.put("version", 1);
					requestParams.put("sn", sn);
					requestParams.put("toUid", peerID);
					requestParams.put("gifParentID", stickerParentId);
					requestParams.put("gifSubID", stickerSubId);

					String url = StringUtils.utf8Encode(ServerUrls.sendGifMessageUrl);
					httpClient.post(service, url, requestParams,
							new StickerMessageSendCallback(this,  sn,  itemId, stickerParentId, stickerSubId, msgType, peerID));
				}
		}
		}
		catch (Exception e) {
			LogUtils.e("im", e == null ? "error" : e.toString());
		}
	}
}
