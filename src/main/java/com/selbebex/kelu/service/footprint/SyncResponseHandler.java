/*
 * Stores a sync reply in the local database after confirming its result flag. Users, footprint
 * messages, texts, voices, images, music, votes and videos are each saved in turn, using the
 * manager singleton obtained from the FootprintManager's application. Short-message reply ID lists
 * and comments are stored last. The myLike ID list is parsed before the messages because the
 * message parser takes it. Sections run strictly in order, so an exception in one section skips
 * all later ones, while rows already saved stay saved.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.IMFootprintCommentManager;
import com.selbebex.kelu.database.IMFootprintImageManager;
import com.selbebex.kelu.database.IMFootprintManager;
import com.selbebex.kelu.database.IMFootprintMusicManager;
import com.selbebex.kelu.database.IMFootprintTextManager;
import com.selbebex.kelu.database.IMFootprintVideoManager;
import com.selbebex.kelu.database.IMFootprintVoiceManager;
import com.selbebex.kelu.database.IMFootprintVoteManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.database.dao.IMFootprintComment;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.database.dao.IMFootprintMusic;
import com.selbebex.kelu.database.dao.IMFootprintText;
import com.selbebex.kelu.database.dao.IMFootprintVideo;
import com.selbebex.kelu.database.dao.IMFootprintVoice;
import com.selbebex.kelu.database.dao.IMFootprintVote;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.MessageJson;
import com.selbebex.kelu.service.json.UserJsonParser;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class SyncResponseHandler extends KeluResponseHandler {
	
	/**
	 * Provides the application context passed to every database manager's getInstance.
	 */
	final FootprintManager poster;
	
	SyncResponseHandler(FootprintManager posterA)
	{
		poster = posterA;
	}
	
	@Override
	public void keluOnFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
		// Transport failures are only logged; nothing is stored or broadcast.
		LogUtils.i("e", error.toString());
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,byte[] responseBody) {

		try {
			String response = new String(responseBody);
			if (response == null || "".equals(response)) {
				return;
			}
			
			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
			
			// A reply whose result is false is dropped silently before any section is read.
			if (jsonObject == null || jsonObject.isJsonNull() || ! CommonJson.parseBooleanBykey(jsonObject,"result")) 
			{
				return;
			}
			
			//解析成功后，存储用户信息到数据库中
			JsonElement usersJson = jsonObject.get("users");
			// Every section is optional; a missing or JSON-null key just skips that section.
			if (usersJson != null && ! usersJson.isJsonNull()) {
				JsonArray userListJson = usersJson.getAsJsonArray();
				ArrayList<UserInfo2> userInfoList = UserJsonParser
						.parseJson2UserInfoList(userListJson);
				if (userInfoList != null && userInfoList.size() > 0) {
					UserManager.getInstance(poster.application)
							.saveBatchUsers(userInfoList);
				}
			}
			
			//解析"myLike"的ID列表
			ArrayList<Long> myLikeIds = CommonJson.parseJson2LongListByKey(jsonObject, "myLike");

			//解析成功，存储足迹信息到数据库中
			JsonElement imJson = jsonObject.get("messages");
			if (imJson != null && ! imJson.isJsonNull()) {
				JsonArray messageListJson = imJson.getAsJsonArray();
				// Liked IDs are handed to the message parser so it can use them while building
				// each footprint.
				ArrayList<IMFootprint> imFootprintList = MessageJson.parseJson2IMFootprintList(messageListJson,myLikeIds);
				if (imFootprintList != null && imFootprintList.size() > 0) {
					IMFootprintManager imFootprintManager = IMFootprintManager.getInstance(poster.application);
					for (IMFootprint imf : imFootprintList) {
						imFootprintManager.saveIMFootprint(imf);
					}
				}
			}
			
			//解析成功，存储足迹文字信息到数据库中
			JsonElement textJson = jsonObject.get("texts");
			if (textJson != null && ! textJson.isJsonNull()) {
				JsonArray messageListJson = textJson.getAsJsonArray();
				ArrayList<IMFootprintText> imFootprintList = MessageJson.parseJson2IMFootprintTextList(messageListJson);
				if (imFootprintList != null && imFootprintList.size() > 0) {
					IMFootprintTextManager imFootprintManager = IMFootprintTextManager.getInstance(poster.application);
					for (IMFootprintText imf : imFootprintList) {
						imFootprintManager.saveIMFootprintText(imf);
					}
				}
			}
			
			//解析成功，存储足迹语音信息到数据库中
			JsonElement voiceJson = jsonObject.get("voices");
			if (voiceJson != null && ! voiceJson.isJsonNull()) {
				JsonArray messageListJson = voiceJson.getAsJsonArray();
				ArrayList<IMFootprintVoice> imFootprintList = MessageJson.parseJson2IMFootprintVoiceList(messageListJson);
				if (imFootprintList != null && imFootprintList.size() > 0) {
					IMFootprintVoiceManager imFootprintManager = IMFootprintVoiceManager.getInstance(poster.application);
					for (IMFootprintVoice imf : imFootprintList) {
						imFootprintManager.saveIMFootprintVoice(imf);
					}
				}
			}
			
			//解析成功，存储足迹图片信息到数据库中
			JsonElement imageJson = jsonObject.get("images");
			if (imageJson != null && ! imageJson.isJsonNull()) {
				JsonArray messageListJson = imageJson.getAsJsonArray();
				ArrayList<IMFootprintImage> imFootprintList = MessageJson.parseJson2IMFootprintImageList(messageListJson);
				if (imFootprintList != null && imFootprintList.size() > 0) {
					IMFootprintImageManager imFootprintManager = IMFootprintImageManager.getInstance(poster.application);
					for (IMFootprintImage imf : imFootprintList) {
						imFootprintManager.saveIMFootprintImage(imf);
					}
				}
			}

			//解析成功，存储音乐足迹信息到数据库中
			JsonElement imJsonMusic = jsonObject.get("msgSongs");
			// Unlike the sections above, the raw element goes to the parser without a null check,
			// so handling a missing msgSongs key is left to MessageJson.
			ArrayList<IMFootprintMusic> imFootprintListMusic = MessageJson.parseJson2IMFootprintMusicList(imJsonMusic);
			if (imFootprintListMusic != null && imFootprintListMusic.size() > 0) {
				IMFootprintMusicManager imFootprintManagerMusic = IMFootprintMusicManager.getInstance(poster.application);
				for (IMFootprintMusic imf : imFootprintListMusic) {
					imFootprintManagerMusic.saveIMFootprintMusic(imf);
				}
			}
			
			//解析成功，存储调查问卷足迹信息到数据库中
			JsonElement messageVote = jsonObject.get("msgVotes");
			// Same pattern as music: the element is passed unchecked to the vote parser.
			ArrayList<IMFootprintVote> imFootprintListVote = MessageJson.parseJson2IMFootprintVoteList(messageVote);
			if (imFootprintListVote != null && imFootprintListVote.size() > 0) {
				IMFootprintVoteManager imFootprintManagerVoice = IMFootprintVoteManager.getInstance(poster.application);
				for (IMFootprintVote imf : imFootprintListVote) {
					imFootprintManagerVoice.saveIMFootprintVote(imf);
				}
			}

			//解析成功，存储视频足迹信息到数据库中
			JsonElement imJsonVideo = jsonObject.get("msgVideos");
			// Same pattern again for msgVideos.
			ArrayList<IMFootprintVideo> imFootprintListVideo = MessageJson.parseJson2IMFootprintVideoList(imJsonVideo);
			if (imFootprintListVideo != null && imFootprintListVideo.size() > 0) {
				IMFootprintVideoManager imFootprintManagerVideo = IMFootprintVideoManager.getInstance(poster.application);
				for (IMFootprintVideo imf : imFootprintListVideo) {
					imFootprintManagerVideo.saveIMFootprintVideo(imf);
				}
			}
			
			//存储短消息回复ID信息
			ShortMessageManager replyManager=ShortMessageManager.getInstance(poster.application);
			
			JsonElement sms2RepliesElement = jsonObject.get("sms2Replies");
			if (sms2RepliesElement != null && ! sms2RepliesElement.isJsonNull()) {
				Gson gson=new Gson();
				// Gson converts the JSON object's string keys to Long through the captured type.
				// For example, {"12":[3,4]} yields key 12 mapped to the list [3, 4].
				HashMap<Long, ArrayList<Long>> mapReply=gson.fromJson(sms2RepliesElement.toString(),
						new SyncMapTypeToken(this).getType()); 
				 if (mapReply != null && ! mapReply.isEmpty()) {
					    for (Map.Entry<Long, ArrayList<Long>> entry : mapReply.entrySet()) {  
					    	long replyID=entry.getKey();
					    	ArrayList<Long> list=entry.getValue();
					    	// Only positive reply IDs are looked up. Zero or negative keys are
					    	// skipped.
					    	if(replyID>0){
					    		ShortMessage message = replyManager.getShortMessage(replyID,0);
					    		// Entries are skipped when the stored message is not found or the
					    		// ID list is null or empty.
					    		if(message!=null&&list!=null&&list.size()>0){
					    			StringBuffer strBuffer=new StringBuffer();
					    			for(Long id:list){
					    				strBuffer.append(id+",");
					    			}
					    			// Drops the trailing comma. For [3, 4] the buffer holds "3,4,"
					    			// and the stored value is "3,4". The non-empty check above
					    			// guarantees there is a comma to remove.
					    			String strList=strBuffer.substring(0, strBuffer.toString().length()-1);	
					    			message.setReplyIDList(strList);
					    			// The message read above is rewritten in place with its new
					    			// reply ID list.
					    			replyManager.updateShortMessage(message);
					    		}
					    	}
					    } 
				 }
			}
			
			//存储评论信息
			JsonElement repliesJson = jsonObject.get("replies");
			// Comments are saved last, after all footprint parts and reply lists.
			if (repliesJson != null && ! repliesJson.isJsonNull()) {
				JsonArray commentList = repliesJson.getAsJsonArray();
				ArrayList<IMFootprintComment> imFootprintCommentList = MessageJson.parseJson2IMFootprintCommentList(commentList);
				if (imFootprintCommentList != null && imFootprintCommentList.size() > 0) {
					IMFootprintCommentManager imFootprintCommentManager = IMFootprintCommentManager.getInstance(poster.application);
					for (IMFootprintComment imf : imFootprintCommentList) {
						imFootprintCommentManager.saveIMFootprintComment(imf);
					}
				}
			}
		} catch (Exception e) {
			// Any failure stops the remaining sections and is only printed; sections saved before
			// it are kept.
			e.printStackTrace();
		}
	}
}
