/*
 * Posts a footprint from the background service: postFootprintAll loads the footprint stored in
 * the application under a serial number, and uploadNextFile then sends its files one at a time by
 * starting KeluService with upload intents. A FootprintUploadReceiver, registered in the
 * constructor for the upload succeeded and failed broadcasts, is given this manager. Once no file
 * step remains, busy is set and the vote, video or plain post request is sent with the ids held in
 * imageIds, voiceId and videoId. These per-post fields are shared across the calls and cleared by
 * reset before each new post. The other public and static methods send independent like, reply,
 * invite, check, delete and report requests.
 */
package com.selbebex.kelu.service.footprint;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.VoiceInfo;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.FileUtils2;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class FootprintManager {

	KeluService service;
	MainApplication application;
	
	private AsyncHttpClient httpClient;
	
	Handler handler;
	
	private BroadcastReceiver uploadReceiver;
	
	/**
	 * Becomes true only when uploadNextFile has passed every file step and sends a post request.
	 * While true, uploadNextFile returns at once, and postVideoFootprint and postFootprint send
	 * nothing unless it is set.
	 */
	private boolean busy = false;
	
	/**
	 * Queue of images still to upload, taken from the front by uploadNextFile; the vote's left and
	 * right images are appended after the footprint's own images.
	 */
	private ArrayList<FootprintImageInfo> imageList = new ArrayList<FootprintImageInfo>();
	
	Footprint footprint;
	VoiceInfo voice = new VoiceInfo();
	private Vote vote = new Vote();
	
	VideoInfo video = new VideoInfo();
	
	/**
	 * Zero means the video cover has not been uploaded yet: uploadNextFile uploads the cover while
	 * this is zero and the video once it is positive, then sets it back to zero.
	 */
	long videoImageId;
	long videoId;

	/**
	 * Key of the footprint object stored in the application, also sent as sn in the post requests
	 * and removed from the application when a music post fails.
	 */
	long serialNumber = 0;
	
	String footprintPostActivity = "";
	
	/**
	 * Each upload kind takes its serial number from application.getSn() on first use and keeps it
	 * until reset, so all images of one footprint share imageSn.
	 */
	long imageSn = 0;
	long voiceSn = 0;
	
	long videoCoverSn = 0;
	long videoSn = 0;
	
	/**
	 * Server ids of uploaded images: postFootprint sends them as a JSON array, and
	 * postVoteFootprint reads index 0 as the left image and index 1 as the right.
	 */
	ArrayList<Long> imageIds = new ArrayList<Long>();
	long voiceId;

	private String replaceNote;
	
	/**
	 * Registers the upload receiver, so onDestory must be called to unregister it before the
	 * service goes away.
	 */
	public FootprintManager(KeluService service){
		
		this.service = service;
		application = (MainApplication) service.getApplication();
		httpClient = application.getHttpClient();
		handler = new Handler();
		registerUploadReceiver();
	}
	
	private void registerUploadReceiver(){
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selbebex.kelu.upload.file.failed");
		intentFilter.addAction("com.selbebex.kelu.upload.file.succeed");
		
		uploadReceiver = new FootprintUploadReceiver(this);
		
		service.registerReceiver(uploadReceiver, intentFilter);
	}
	
	/**
	 * Sends a music footprint directly, with no file uploads, taking the song fields from the
	 * footprint's music object. Without that object it broadcasts the post-failed action with the
	 * activity name and footprint, drops the stored object, and shows the replace-failure toast
	 * when replacedMsgID is positive, otherwise the post-failure toast.
	 */
	private void postMusicFootprint(Footprint footprint, String replaceNote){
		
		int uid = application.getUid();
		
		Organization org = footprint.getFootprintOrganizationBO();
		
		long orgId = 0;
		if(org != null){
			orgId = org.getOrganizationID();
		}
		
		long replacedMsgID = footprint.getReplacedMsgID();
		
		MusicInfo music = footprint.getFootprintMusicBO();
		
		if(music == null){
			
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.footprint.post.failed");
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", footprintPostActivity);
			intent.putExtra("FOOTPRINT_BO", footprint);
			service.sendBroadcast(intent);
			
			application.removeObject(serialNumber);
			
			if(replacedMsgID > 0){
				application.showToast(R.string.str_replace_fail, false);
			}else{
				application.showToast(R.string.str_post_fail, false);
			}
			
		}else{
			
			RequestParams params = new RequestParams();
			
			params.put("userID", uid);
			params.put("userKey", application.getDynamicKey());
			params.put("sn", serialNumber);
			params.put("zoneID", application.getZoneID());
			params.put("orgID", orgId);
			params.put("songID", music.getSongID());
			params.put("songName", music.getSongName());
			params.put("iconUrl", music.getCoverUrl());
			params.put("singer", music.getSingerName());
			
			params.put("text", footprint.getFootprintText());
			params.put("replaceNote", replaceNote);
			
			params.put("replacedMsgID", replacedMsgID);
			
			httpClient.post(service,
					ServerUrls.postMusicMsgUrl, 
					params, new MusicFootprintPostHandler(this, footprint, replacedMsgID));
		}
	}
	
	/**
	 * Sends the ids as a JSON array, for example 12 and 34 become "[12,34]", or an empty string
	 * when the list is null; SyncResponseHandler gets the reply.
	 */
	final void fetchMessagesBySmsIds(ArrayList<Long> smsIds){
		
		String strIds = "";
		
		if(smsIds != null){
			
			Gson gson = new Gson();
			
			strIds = gson.toJson(smsIds);
		}
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("smsIDs", strIds);
		
		httpClient.post(service, StringUtils.utf8Encode(ServerUrls.getMessageBySmsID), 
				params, new SyncResponseHandler(this));
	}
	
	/**
	 * Advances one step per call: image, then voice, then video cover, then video, and finally the
	 * post. Each upload starts KeluService and returns, so the next step needs another call.
	 */
	final void uploadNextFile(){
		
		if(busy){
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(service, KeluService.class);
		
		// A null entry or an entry with an empty small-image path is removed without an upload,
		// and this call goes on to the voice step.
		if(imageList.size() > 0){
			busy = false;
			
			FootprintImageInfo info = imageList.remove(0);
			
			if(info != null){
				String path = info.getSmallImage();
				if(path == null || "".equals(path)){
				}else{
					if(imageSn == 0){
						imageSn = application.getSn();
					}
					intent.putExtra("SN", imageSn);
					intent.putExtra("ACTION", 49);
					intent.putExtra("UPLOAD_FILE_PATH", path);
					intent.putExtra("UPLOAD_FILE_TYPE", 2);
					service.startService(intent);
					return;
				}
			}
		}
		
		busy = false;
		
		if(voice != null){
			String voiceUrl = voice.getVoiceUrl();
			if(voiceUrl == null || "".equals(voiceUrl)){
			}else{
				if(voiceSn == 0){
					voiceSn = application.getSn();
				}
				
				// send voice file to server
				intent.putExtra("SN", voiceSn);
				intent.putExtra("ACTION", 50);
				intent.putExtra("UPLOAD_FILE_PATH", voiceUrl);
				intent.putExtra("UPLOAD_FILE_TYPE", 1);
				intent.putExtra("FILE_SUFFIX", "amr");
				intent.putExtra("UPLOAD_VOICE_FILE_TIME_LENGTH", voice.getVoiceTimeLenInSecond());
				
				service.startService(intent);
				
				return;
			}
		}
		
		busy = false;
		
		if(null != video){
			
			String url = video.getVideo();
			
			String coverUrl = video.getCover();
			
			// The video step runs only when both the video and the cover file pass
			// FileUtils2.checkFile; otherwise the footprint is posted without it.
			if(FileUtils2.checkFile(url) && FileUtils2.checkFile(coverUrl)){
				
				// The video upload carries the cover's image id, which is why the cover goes
				// first.
				if(videoImageId > 0){
					
					if(videoSn == 0){
						videoSn = application.getSn();
					}
					
					Intent sendIntent = new Intent(service, KeluService.class);
					
					sendIntent.putExtra("SN", videoSn);
					sendIntent.putExtra("ACTION", 51);
					sendIntent.putExtra("UPLOAD_FILE_TYPE", 1);
					sendIntent.putExtra("UPLOAD_FILE_PATH", url);
					sendIntent.putExtra("UPLOAD_VIDEO_IMAGEID", videoImageId);
					service.startService(sendIntent);
					
					videoImageId = 0;

				}else{
					// get the imageId of the preview of the video
					if(videoCoverSn == 0){
						videoCoverSn = application.getSn();
					}
					intent.putExtra("SN", videoCoverSn);
					intent.putExtra("ACTION", 49);
					intent.putExtra("UPLOAD_FILE_TYPE", 2);
					intent.putExtra("UPLOAD_FILE_PATH", coverUrl);
					intent.putExtra("UPLOAD_VIDEO_IMAGE", true);
					service.startService(intent);
				}
				
				return;
			}
			
		}
		
		// Reached only when no upload was started in this call, so later calls return at once
		// until reset.
		busy = true;

		int footprintType = footprint.getType();
		
		// Type 5 is posted as a vote and type 7 as a video; every other type goes through
		// postFootprint.
		if(5 == footprintType){
			
			postVoteFootprint();
		}else if(7 == footprintType){
			postVideoFootprint();
		}else{
			postFootprint();
		}
	}
	
	/**
	 * Posts the video footprint by the server's videoID. Null text is sent as an empty string,
	 * unlike the plain post.
	 */
	private void postVideoFootprint(){
		
		if(busy && footprint != null){
			
			String content = "";
			if(footprint.getFootprintText() != null && !"".equals(footprint.getFootprintText())){
				content = footprint.getFootprintText();
			}
			
			int uid = application.getUid();
			
			Organization org = footprint.getFootprintOrganizationBO();
			
			long orgId = 0;
			if(org != null){
				orgId = org.getOrganizationID();
			}
			
			long replacedMsgID = footprint.getReplacedMsgID();
			
			RequestParams params = new RequestParams();
			
			params.put("uid", uid);
			params.put("userKey", application.getDynamicKey());
			params.put("version", 1);
			params.put("sn", serialNumber);
			params.put("zoneID", application.getZoneID());

			params.put("replacedMsgID", replacedMsgID);
			params.put("replaceNote", replaceNote);
			
			params.put("text", content);
			params.put("orgID", orgId);
			
			params.put("videoID", videoId);
			
			httpClient.post(service, StringUtils.utf8Encode(ServerUrls.postVideoMsgUrl), 
											params, new FootprintVideoPostHandler(this, replacedMsgID));
		}
	}
	
	/**
	 * Builds the plain post from the text, the uploaded image ids, voiceId and the footprint type.
	 * voiceId stays 0 when no voice was uploaded.
	 */
	private void postFootprint(){
		
		if(busy && footprint != null){
			int footprintType = footprint.getType();
			
			Gson gson = new Gson();
			
			String footprintText = footprint.getFootprintText();
			// This local shadows the imageList field and holds the JSON of imageIds, or an empty
			// string when there are none.
			String imageList = "";
			if(this.imageIds != null && this.imageIds.size() > 0){
				imageList = gson.toJson(imageIds);
			}
			
			int uid = application.getUid();
			
			Organization org = footprint.getFootprintOrganizationBO();
			
			long orgId = 0;
			if(org != null){
				orgId = org.getOrganizationID();
			}
			
			long replacedMsgID = footprint.getReplacedMsgID();
			
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("userKey", application.getDynamicKey());
			params.put("sn", serialNumber);
			params.put("zoneID", application.getZoneID());
			
			params.put("replacedMsgID", replacedMsgID);
			params.put("replaceNote", replaceNote);
			
			params.put("text", footprintText);
			params.put("imgList", imageList);
			params.put("voiceID", voiceId);
			params.put("orgID", orgId);
			
			params.put("type", footprintType);
			
			httpClient.post(service, StringUtils.utf8Encode(ServerUrls.postMsgUrl), 
													params, new FootprintPostHandler(this, replacedMsgID));
		}
	}
	
	/**
	 * Static, so it works without a manager instance; the application's client posts with no
	 * context, and SimpleResultHandler gets the reply.
	 */
	public static void delFootPrintln(MainApplication app, long rootMsgId){
		
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("rootMsgID", rootMsgId);
		
		app.getHttpClient().post(StringUtils.utf8Encode(ServerUrls.delFootprintUrl), 
						params, new SimpleResultHandler());
	}
	
	/**
	 * Same request as delFootPrintln but sent to the admin URL, and failures are reported through
	 * ErrorToastHandler.
	 */
	public static void delFootprintByAdmin(MainApplication app, long rootMsgId){
		
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		
		params.put("rootMsgID", rootMsgId);
		
		app.getHttpClient().post(StringUtils.utf8Encode(ServerUrls.delFootprintByAdminUrl), 
				params, new ErrorToastHandler(app));
	}
	
	/**
	 * Needs at least two entries in imageIds, or get(1) throws. The vote object is only checked
	 * for null and is not sent.
	 */
	private void postVoteFootprint(){
		
		if(vote == null){
			return;
		}
		
		int uid = application.getUid();
		
		Organization org = footprint.getFootprintOrganizationBO();
		
		long orgId = 0;
		if(org != null){
			orgId = org.getOrganizationID();
		}
		
		long replacedMsgID = footprint.getReplacedMsgID();
		
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("userKey", application.getDynamicKey());
		params.put("sn", serialNumber);
		params.put("zoneID", application.getZoneID());
		params.put("orgID", orgId);
		params.put("text", footprint.getFootprintText());
		
		params.put("replaceNote", replaceNote);
		params.put("replacedMsgID", replacedMsgID);
		
		params.put("leftImgID", imageIds.get(0));
		params.put("rightImgID", imageIds.get(1));
		
		httpClient.post(service, ServerUrls.postVoteMsgUrl, params, 
				new FootprintPostByIdHandler(this, replacedMsgID));
	}
	
	/**
	 * Clears the state of the previous post. video is not cleared here, and postFootprintAll
	 * assigns it again.
	 */
	final void reset(){
		if(!imageList.isEmpty()){
			imageList.clear();
		}
		if(!imageIds.isEmpty()){
			imageIds.clear();
		}
		voiceId = 0;
		imageSn = 0;
		voiceSn = 0;
		videoCoverSn = 0;
		videoSn = 0;
		videoImageId = 0;
		videoId = 0;
		replaceNote = "";
		busy = false;
		footprint = null;
		voice = null;
		vote = null;
	}
	
	/**
	 * Report type is fixed at 2 and the target id and reason are passed through unchanged.
	 */
	public static void reportFootprintUser(MainApplication application, 
					long targetId, String reason) {
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		params.put("type", 2);
		params.put("targetID", targetId);
		params.put("reason", reason);
		
		application.getHttpClient().post(StringUtils.utf8Encode(ServerUrls.reportFootprintUser), 
				params, new ReportUserResponseHandler(application));
	}

	/**
	 * The check time is saved before the request is sent. A bundle without MAX_FRIEND_ROOTMSG_ID
	 * sends 0.
	 */
	public void checkFriendNewPost(Bundle b) {
		
		if(b == null){
			return;
		}
		
		application.saveCheckFriendFootprintTime(System.currentTimeMillis());
		
		long maxId = b.getLong("MAX_FRIEND_ROOTMSG_ID");
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		
		params.put("maxFriendRootMsgID", maxId);
		
		httpClient.post(service, ServerUrls.checkFriendNewPostUrl, params, 
				new NewPostCheckResponse(this));
	}

	/**
	 * The bundle must carry FOOTPRINT_BO, because its id is read without a null check. Missing
	 * friend ids send an empty string instead of a JSON list.
	 */
	public void inviteFriendDoLike(Bundle b) {
		
		if(b == null){
			return;
		}
		
		Footprint footprint = (Footprint) b.getSerializable("FOOTPRINT_BO");
		
		ArrayList<Integer> friendsUidIds = b.getIntegerArrayList("INVITED_FRIEND_ID_LIST");
		
		String friendlist = "";
		
		if(friendsUidIds != null){
			
			Gson gson = new Gson();
			friendlist = gson.toJson(friendsUidIds);
		}
		
		int uid = application.getUid();
		long footId = footprint.getFootprintID();

		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		
		params.put("msgID", footId);
		params.put("friendUidList", friendlist);
		
		httpClient.post(service, StringUtils.utf8Encode(ServerUrls.inviteFriendDoLikeUrl),
				params, new InviteDoLikeResponse(this, footId, friendsUidIds, uid, footprint));
	}

	/**
	 * Returns without a request when the id is absent or not positive. rootMsgId falls back to the
	 * footprint id, for example 42 when only FOOT_PRINT_ID 42 is given.
	 */
	public void likeFootprint(Bundle b) {
		
		if(b == null){
			return;
		}
		
		if(!b.containsKey("FOOT_PRINT_ID")){
			return;
		}
		
		final long footprintId = b.getLong("FOOT_PRINT_ID");
		
		if(footprintId <= 0){
			return;
		}
		
		boolean needUpdate = false;
		if(b.containsKey("UPDATE_ZONE_VISIT_TIME")){
			needUpdate = b.getBoolean("UPDATE_ZONE_VISIT_TIME");
		}
		
		long rootMsgId = b.getLong("FOOT_PRINT_ROOTMSG_ID", footprintId);
		long zoneId = b.getLong("ZONE_ID");
		
		String likeSource = b.getString("FOOTPRINT_LIKE_SOURCE");
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		
		params.put("msgID", footprintId);
		params.put("rootMsgID", rootMsgId);
		params.put("zoneID", zoneId);
		
		params.put("needUpdateZoneVisitedTime", Boolean.valueOf(needUpdate));
		
		httpClient.post(service, StringUtils.utf8Encode(ServerUrls.postMsgLikeUrl), params, 
				new FootprintLikeHandler(this, footprintId, likeSource));
	}
	
	/**
	 * Pairs with the registration in the constructor.
	 */
	public void onDestory(){
		if (uploadReceiver != null) {
			service.unregisterReceiver(uploadReceiver);
		}
	}
	
	/**
	 * Does nothing unless the bundle has SN and the application holds a Footprint under that
	 * serial number. The previous post is then cleared and the new one is loaded.
	 */
	public void postFootprintAll(Bundle b, boolean replace) {
		
		if(b == null || !b.containsKey("SN")){
			return;
		}
		
		serialNumber = b.getLong("SN");
		footprintPostActivity = b.getString("FOOTPRINT_POST_ACTIVITY");
		
		Object o = application.getObject(serialNumber);
		
		if(o != null && o instanceof Footprint){
			
			reset();
			
			footprint = (Footprint) o;
			
			// The replace note is read only when replacing, and a missing note becomes an empty
			// string. A plain post keeps the empty note that reset set.
			if(replace){
				replaceNote = b.getString("FOOTPRINT_REPLACE_NOTE");
				if(replaceNote == null){
					replaceNote = "";
				}
			}
			
			if(footprint.getImageCount() > 0){
				ArrayList<FootprintImageInfo> list = footprint.getFootprintImageBOList();
				
				if(list != null && list.size() > 0){
					imageList.clear();
					imageList.addAll(list);
				}
			}
			
			voice = footprint.getFootprintVoiceBO();
			vote = footprint.getFootprintVoteBO();
			
			// The vote images join the same upload queue, so their ids land in imageIds after any
			// ordinary images.
			if(vote != null){
				VoteImage left = vote.getFootprintVoteLeftImageBO();
				imageList.add(left);
				
				VoteImage right = vote.getFootprintVoteRightImageBO();
				imageList.add(right);
			}
			
			video = footprint.getFootprintVideoBO();
			
			// type 6 is a music footprint, posted without file uploads
			if(footprint.getType() == 6){
				
				postMusicFootprint(footprint, replaceNote);
			}else{
			
				uploadNextFile();
			}
		}
	}

	/**
	 * The zone and coordinates come from the application rather than the bundle. Missing bundle
	 * keys give 0 or null values in the request.
	 */
	public void replyFootprint(Bundle b) {
		
		if(b == null){
			return;
		}
		
		boolean needUpdate = false;
		
		if(b.containsKey("UPDATE_ZONE_VISIT_TIME")){
			needUpdate = b.getBoolean("UPDATE_ZONE_VISIT_TIME");
		}
		
		long zoneId = application.getZoneID();
		long footprintId = b.getLong("FOOT_PRINT_ID");
		long rootMsgId = b.getLong("FOOT_PRINT_ROOTMSG_ID");
		String comment = b.getString("FOOTPRINT_REPLY_COMMENT_CONTNENT");
		int commentType = b.getInt("FOOTPRINT_REPLY_COMMENT_TYPE");
		int toUid = b.getInt("FOOTPRINT_REPLY_COMMENT_TOUID");
		
		double longitude = application.getLongitude();
		double latitude = application.getLatitude();
		
		RequestParams params = new RequestParams();
		params.put("uid", application.getUid());
		params.put("userKey", application.getDynamicKey());
		params.put("version", 1);
		params.put("sn", application.getSn());
		
		params.put("msgID", footprintId);
		params.put("rootMsgID", rootMsgId);
		params.put("zoneID", zoneId);
		
		params.put("reply", comment);
		
		params.put("longitude", Double.valueOf(longitude));
		params.put("latitude", Double.valueOf(latitude));
		
		params.put("needUpdateZoneVisitedTime", Boolean.valueOf(needUpdate));
		
		params.put("type", commentType);
		params.put("toUid", toUid);
		
		httpClient.post(service, StringUtils.utf8Encode(ServerUrls.postMsgReplyUrl), params, 
				new FootprintReplyHandler(this, rootMsgId, comment, footprintId));
	}
}
