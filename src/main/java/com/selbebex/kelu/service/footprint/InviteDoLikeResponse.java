/*
 * Handles the server's reply to a request inviting friends to like a footprint, and reports the
 * outcome to the rest of the app by broadcast. On failure it broadcasts a timeout or failed
 * action. On success it reads the "result" flag, records each invited uid and passes back the uids
 * that had already liked. When the reply also maps uids to message ids, it stores one outgoing
 * short message per positive id, refreshes any existing chat channel, and then copies the
 * footprint with all its media into the local database. An exception anywhere in parsing or saving
 * ends in the failed broadcast.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.IMFootprintImageManager;
import com.selbebex.kelu.database.IMFootprintManager;
import com.selbebex.kelu.database.IMFootprintMusicManager;
import com.selbebex.kelu.database.IMFootprintTextManager;
import com.selbebex.kelu.database.IMFootprintVideoManager;
import com.selbebex.kelu.database.IMFootprintVoiceManager;
import com.selbebex.kelu.database.IMFootprintVoteManager;
import com.selbebex.kelu.database.InviteDoLikeManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.database.dao.IMFootprintMusic;
import com.selbebex.kelu.database.dao.IMFootprintText;
import com.selbebex.kelu.database.dao.IMFootprintVideo;
import com.selbebex.kelu.database.dao.IMFootprintVoice;
import com.selbebex.kelu.database.dao.IMFootprintVote;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.service.json.CommonJson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class InviteDoLikeResponse extends KeluResponseHandler {
	/**
	 * Supplies the application, used for the singleton managers and the current uid, and the
	 * service that sends every broadcast.
	 */
	private final FootprintManager host;
	private final long footprintId;
	/**
	 * Raw list whose elements are cast to Integer when saved; any other element type throws
	 * ClassCastException, which the catch turns into the failed broadcast after earlier saves have
	 * already run.
	 */
	private final ArrayList uidList;
	/**
	 * Passed unchanged to each saveInviteDoLike call.
	 */
	private final int sourceType;
	/**
	 * May be null; then no local copy of the footprint is written, even when messages were stored.
	 */
	private final Footprint footprint;

	InviteDoLikeResponse(FootprintManager footprintManager, long footprintID,
			ArrayList uidList, int type, Footprint footprint) {
		this.host = footprintManager;
		this.footprintId = footprintID;
		this.uidList = uidList;
		this.sourceType = type;
		this.footprint = footprint;
	}
	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		Intent intent = new Intent();
		// Status 408 gets its own action so that receivers can tell a timeout apart; every other
		// status falls to the generic failed action.
		if(statusCode == 408){
			intent.setAction("com.selbebex.kelu.invite.friend.dolike.time.out");
		}else{
			intent.setAction("com.selbebex.kelu.invite.friend.dolike.failed");
		}
		
		host.service.sendBroadcast(intent);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// Decodes with the platform default charset; a null responseBody throws
			// NullPointerException here, which the catch turns into the failed broadcast.
			String body = new String(responseBody);
			if (null != body && !"".equals(body)) {
				JsonParser parser = new JsonParser();
				// getAsJsonObject throws IllegalStateException when the body is a JSON array or
				// primitive; the catch below handles it the same way.
				JsonObject jsonObject = parser.parse(body).getAsJsonObject();
				if (null != jsonObject && !jsonObject.isJsonNull()) {
					boolean result = CommonJson.parseBooleanBykey(jsonObject,
							"result");
					Intent intent = new Intent();
					// The footprint id rides on both the success and the failed intent of this
					// branch, so that receivers can match the reply to their request.
					intent.putExtra("FOOT_PRINT_ID", footprintId);
					if(result){
						InviteDoLikeManager dolikeManager = InviteDoLikeManager.getInstance(host.application);
						if(uidList != null){
							for (Object object : uidList) {
								// Invitations are recorded locally only after the server confirms
								// with result true.
								dolikeManager.saveInviteDoLike(footprintId, sourceType, (Integer)object);
							}
						}
						
						
						
						//返回已经点赞的uid列表
						ArrayList hasDolikeList = CommonJson.parseJson2IntegerListByKey(jsonObject, "hasDoLikeUidList");
						intent.putExtra("HAS_DOLIKE_LIST", hasDolikeList);
						intent.setAction("com.selbebex.kelu.invite.friend.dolike.success");
						JsonElement json = jsonObject
								.get("returnUserID2SmsIDMap");
						// The map is optional: without it the success broadcast still goes out,
						// but no messages or footprint copy are stored.
						if (null != json && !json.isJsonNull()) {
							Gson gson = new Gson();
							// Gson turns the JSON object's string keys into Integer keys through
							// the type token; for example {"1024": 88} gives uid 1024 with message
							// id 88.
							HashMap<Integer, Long> idMap = gson.fromJson(
									json.toString(),
									new SmsIdMapTypeToken(this).getType());
							if (null != idMap && !idMap.isEmpty()) {
								ArrayList needQuertPullUidList = new ArrayList();
								String message = "[印迹邀请点赞]";
								ShortMessageManager shortMessageManager = ShortMessageManager
										.getInstance(host.application);
								IMChannelManager imChannelManager = IMChannelManager
										.getInstance(host.application);
								for (Map.Entry<Integer, Long> entry : idMap
										.entrySet()) {
									int uid = entry.getKey();
									long smsId = entry.getValue();
									// A zero or negative message id means no message for that uid,
									// so the entry is skipped and not counted.
									if (smsId > 0) {
										// Builds the local record of the invitation sent to this
										// uid: already marked read, the current user as self, the
										// footprint attached, zero-sized media, and the local time
										// of this reply as its post time.
										ShortMessage messageInfo = new ShortMessage();
										messageInfo.setMessage(message);
										messageInfo
												.setIsRead(true);
										messageInfo.setPeerID(uid);
										messageInfo
												.setSelfID(host.application
														.getUid());
										messageInfo.setSmsID(smsId);
										messageInfo
												.setMsgType(5);
										messageInfo
												.setMsgDirection(0);
										messageInfo
												.setStatus(0);
										messageInfo.setFootprintID(footprintId);
										messageInfo.setHeight(0);
										messageInfo.setWidth(0);
										messageInfo.setVoiceLength(0);
										Date timeSent = new Date();
										messageInfo.setPostTime(timeSent);
										// The channel is touched only when the message was newly
										// added and a channel between the two users already
										// exists; no channel is created here.
										if(shortMessageManager.addMsg(messageInfo, false)){
											if(imChannelManager.getIMChannelByUID(messageInfo.getSelfID(),messageInfo.getPeerID()) != null){
												imChannelManager.updateIMChannel(messageInfo, messageInfo.getSelfID(),messageInfo.getPeerID(),messageInfo.getPostTime());
											}
										}
										// Collected even when addMsg returned false, so the
										// footprint copy below depends only on at least one
										// positive message id being present.
										needQuertPullUidList.add(smsId);
									}
								}
								// For example, the map {7: 0, 9: 41} yields [41] and the footprint
								// is saved, while {7: 0} yields an empty list and nothing is
								// saved.
								if(needQuertPullUidList != null && needQuertPullUidList.size() > 0 && footprint != null){
									//加载印迹到本地数据库
									IMFootprint imFootprint = new IMFootprint();
									imFootprint.setFootprintID(footprintId);
									imFootprint.setRootMsgID(footprint.getRootMsgID());
									// Zone, father zone and root zone all take the root zone's id;
									// a null root zone or author throws here, and the catch
									// broadcasts failed although the messages are already stored.
									imFootprint.setZoneID(footprint.getRootZone().getZoneID());
									imFootprint.setFatherZoneID(footprint.getRootZone().getZoneID());
									imFootprint.setRootZoneID(footprint.getRootZone().getZoneID());
									imFootprint.setAuthorID(footprint.getAuthor().getUid());
									imFootprint.setReplacedMsgAuthorID(footprint.getReplacedMsgAuthorID());
									imFootprint.setPostTime(footprint.getPostTime());
									// The passed time starts at zero, while the remaining time is
									// copied from the footprint.
									imFootprint.setPassedTime(0L);
									imFootprint.setLeftTime(footprint.getLeftTime());
									imFootprint.setType(footprint.getType());
									//保存印迹文本
									if(footprint.getFootprintText() != null && !"".equals(footprint.getFootprintText())){
										// Text is stored as a single row with sequence 1 and text
										// id 0, keyed by the root message id like every media row
										// below.
										imFootprint.setTextCount(1);
										IMFootprintTextManager imFootprintTextManager = IMFootprintTextManager.getInstance(host.application);
										IMFootprintText imFootprintText = new IMFootprintText();
										long id = 0;
										long rootMsgID = footprint.getRootMsgID();
										int sn = 1;
										String text = footprint.getFootprintText();
										imFootprintText.setTextID(id);
										imFootprintText.setRootMsgID(rootMsgID);
										imFootprintText.setSn(sn);
										imFootprintText.setText(text);
										imFootprintTextManager.saveIMFootprintText(imFootprintText);
									}
									//保存印迹语音
									if(footprint.getFootprintVoiceBO() != null){
										// Voice is likewise a single row with sequence 1, but its
										// id comes from the voice object.
										imFootprint.setVoiceCount(1);
										IMFootprintVoiceManager imFootprintVoiceManager = IMFootprintVoiceManager.getInstance(host.application);
										IMFootprintVoice imFootprintVoice = new IMFootprintVoice();
										long id = footprint.getFootprintVoiceBO().getId();
										long rootMsgID = footprint.getRootMsgID();
										int sn = 1;
										int voiceTimeLenSecond = footprint.getFootprintVoiceBO().getVoiceTimeLenInSecond();
										String filename = footprint.getFootprintVoiceBO().getVoiceUrl();
										imFootprintVoice.setVoiceID(id);
										imFootprintVoice.setRootMsgID(rootMsgID);
										imFootprintVoice.setSn(sn);
										imFootprintVoice.setVoiceTimeLen(voiceTimeLenSecond);
										imFootprintVoice.setFileName(filename);
										imFootprintVoiceManager.saveIMFootprintVoice(imFootprintVoice);
									}
									//保存印迹图片
									imFootprint.setImageCount(footprint.getImageCount());
									ArrayList<FootprintImageInfo> pictureIndexBOList = footprint.getFootprintImageBOList();
									if(pictureIndexBOList != null){
										IMFootprintImageManager imFootprintImageManager = IMFootprintImageManager.getInstance(host.application);
										// Each listed image becomes its own row with its own
										// sequence number, size, file names and gif flag.
										for (FootprintImageInfo imageInfo : pictureIndexBOList) {
											IMFootprintImage imFootprintImage = new IMFootprintImage();
											long id = imageInfo.getId();
											long rootMsgID = footprint.getRootMsgID();
											int sn = imageInfo.getSn();
											int width = imageInfo.getWidth();
											int height = imageInfo.getHeight();
											String smallFileName = imageInfo.getSmallImage();
											String normalFileName = imageInfo.getOriginalImage();
											imFootprintImage.setImageID(id);
											imFootprintImage.setRootMsgID(rootMsgID);
											imFootprintImage.setSn(sn);
											imFootprintImage.setWidth(width);
											imFootprintImage.setHeight(height);
											imFootprintImage.setSmallFileName(smallFileName);
											imFootprintImage.setNormalFileName(normalFileName);
											imFootprintImage.setIsGif(imageInfo.isGif());
											imFootprintImageManager.saveIMFootprintImage(imFootprintImage);
											
										}
									}
									
									
									//保存音乐
									MusicInfo musicBO = footprint.getFootprintMusicBO();
									if(musicBO != null){
										IMFootprintMusicManager imMusicManager = IMFootprintMusicManager.getInstance(host.application);
										IMFootprintMusic imMusic = new IMFootprintMusic();
										imMusic.setRootMsgID(footprint.getRootMsgID());
										imMusic.setSongID(musicBO.getSongID());
										imMusic.setSongName(musicBO.getSongName());
										imMusic.setSingerName(musicBO.getSingerName());
										imMusic.setCoverUrl(musicBO.getCoverUrl());
										imMusicManager.saveIMFootprintMusic(imMusic);
									}
									
									
									//保存选择图片
									Vote voteBO = footprint.getFootprintVoteBO();
									if(voteBO != null){
										// Both vote images go into the same image table as
										// ordinary images, but without the gif flag being set.
										IMFootprintImageManager imFootprintImageManager = IMFootprintImageManager.getInstance(host.application);
										//保存左图
										VoteImage footprintVoteLeftImageBO = voteBO.getFootprintVoteLeftImageBO();

										//保存右图
										VoteImage footprintVoteRightImageBO = voteBO.getFootprintVoteRightImageBO();
										
										if(footprintVoteLeftImageBO != null){
											IMFootprintImage imFootprintImage = new IMFootprintImage();
											long id = footprintVoteLeftImageBO.getId();
											long rootMsgID = footprint.getRootMsgID();
											int sn = footprintVoteLeftImageBO.getSn();
											int width = footprintVoteLeftImageBO.getWidth();
											int height = footprintVoteLeftImageBO.getHeight();
											String smallFileName = footprintVoteLeftImageBO.getSmallImage();
											String normalFileName = footprintVoteLeftImageBO.getOriginalImage();
											imFootprintImage.setImageID(id);
											imFootprintImage.setRootMsgID(rootMsgID);
											imFootprintImage.setSn(sn);
											imFootprintImage.setWidth(width);
											imFootprintImage.setHeight(height);
											imFootprintImage.setSmallFileName(smallFileName);
											imFootprintImage.setNormalFileName(normalFileName);
											imFootprintImageManager.saveIMFootprintImage(imFootprintImage);
										}
										
										if(footprintVoteRightImageBO != null){
											IMFootprintImage imFootprintImage = new IMFootprintImage();
											long id = footprintVoteRightImageBO.getId();
											long rootMsgID = footprint.getRootMsgID();
											int sn = footprintVoteRightImageBO.getSn();
											int width = footprintVoteRightImageBO.getWidth();
											int height = footprintVoteRightImageBO.getHeight();
											String smallFileName = footprintVoteRightImageBO.getSmallImage();
											String normalFileName = footprintVoteRightImageBO.getOriginalImage();
											imFootprintImage.setImageID(id);
											imFootprintImage.setRootMsgID(rootMsgID);
											imFootprintImage.setSn(sn);
											imFootprintImage.setWidth(width);
											imFootprintImage.setHeight(height);
											imFootprintImage.setSmallFileName(smallFileName);
											imFootprintImage.setNormalFileName(normalFileName);
											imFootprintImageManager.saveIMFootprintImage(imFootprintImage);
										}
										//保存图片与选择的联系
										IMFootprintVoteManager imFootprintVoteManager = IMFootprintVoteManager.getInstance(host.application);
										// Links the two vote image ids under the root message id,
										// together with each side's support count and the user's
										// own vote.
										IMFootprintVote imFootprintVote = new IMFootprintVote();
										imFootprintVote.setRootMsgID(footprint.getRootMsgID());
										imFootprintVote.setLeftPicID(voteBO.getFootprintVoteLeftImageBO().getId());
										imFootprintVote.setRightPicID(voteBO.getFootprintVoteRightImageBO().getId());
										imFootprintVote.setLeftSupportedPeople(voteBO.getLeftSupportedPeople());
										imFootprintVote.setRightSupportedPeople(voteBO.getRightSupportedPeople());
										imFootprintVote.setMyVote(voteBO.getMyVote());
										imFootprintVoteManager.saveIMFootprintVote(imFootprintVote);
									}
									
									//保存视频
									VideoInfo footprintVideoBO = footprint.getFootprintVideoBO();
									if(footprintVideoBO != null){
										IMFootprintVideoManager manager = IMFootprintVideoManager.getInstance(host.application);
										IMFootprintVideo video = new IMFootprintVideo();
										video.setRootMsgID(footprint.getRootMsgID());
										video.setCover(footprintVideoBO.getCover());
										video.setCoverWidth(footprintVideoBO.getCoverWidth());
										video.setCoverHeight(footprintVideoBO.getCoverHeight());
										video.setVideo(footprintVideoBO.getVideo());
										manager.saveIMFootprintVideo(video);
									}
									// The footprint row is saved only after all of its text and
									// media rows.
									imFootprint.setIsLike(footprint.isLike());
									IMFootprintManager.getInstance(host.application).saveIMFootprint(imFootprint);
									
								}
							} 
						} 
					}else{
						// A false result gives the failed action, carrying the footprint id but no
						// uid list.
						intent.setAction("com.selbebex.kelu.invite.friend.dolike.failed");
					}
					//发送广播
					host.service.sendBroadcast(intent);
				} 
			} 
		} catch (Exception e) {
			// The failed intent sent from here carries no footprint id, unlike the one above.
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.invite.friend.dolike.failed");
			host.service.sendBroadcast(intent);
		}
	}
}
