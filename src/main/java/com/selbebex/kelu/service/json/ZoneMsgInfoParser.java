/*
 * Parses a JSON response string into an Android Bundle holding three message counts and a
 * serializable "list" of ContentGroup objects. It works in two passes: the entries of
 * "rootMsgID2Display" are read into a map from root message ID to that message's gallery media,
 * then each "organizationGallery" entry gathers the media of its "rootMsgIDs" from that map.
 * org.json getters throw on missing keys, and any such failure is caught. The method returns null
 * when "result" is false or any exception occurs. It is synchronized on the class, so calls run
 * one at a time.
 */
package com.selbebex.kelu.service.json;

import android.os.Bundle;

import com.selbebex.kelu.bean.ContentGroup;
import com.selbebex.kelu.bean.MessageMedia;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.RegexUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneMsgInfoParser {


	@SuppressWarnings("unchecked")
	public synchronized static Bundle parsZoneMsgInfo(String json) {		
		JSONObject jb;
		try {
			jb = new JSONObject(json);
			// getBoolean throws JSONException if "result" is missing, which leads to null; a false
			// result also falls through to return null.
			if (jb.getBoolean("result")) {
				Bundle bundle = new Bundle();
				//包含组织信息，组织相册图片信息
				ArrayList<ContentGroup> list = new ArrayList<ContentGroup>();				
				//缓存相册数据的HashMap
				HashMap<Integer,ArrayList<MessageMedia>> mediaMap = new HashMap<Integer,ArrayList<MessageMedia>>();
				
				//我的相册数量
				bundle.putInt("myMessageCount", jb.getInt("myMessageCount"));
				//好友相册数量
				bundle.putInt("myFriendMessageCount", jb.getInt("myFriendMessageCount"));
				//我的组织相册数
				bundle.putInt("myOrganizationMessageCount", jb.getInt("myOrganizationMessageCount"));
				
				//相册数据
				if (!jb.isNull("rootMsgID2Display")) {
					JSONArray jsonArray = jb.getJSONArray("rootMsgID2Display");
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						// A rootMsgID that appears twice keeps only the later gallery, since put
						// below replaces the earlier list.
						int key = object.getInt("rootMsgID");
						ArrayList<MessageMedia> messageMediaList = new ArrayList<MessageMedia>();
						// isNull is true for a missing or null "gallery", leaving an empty media
						// list for that key.
						if (!object.isNull("gallery")) {
							JSONArray galleryArray = object.getJSONArray("gallery");
							int galleryLength = galleryArray.length();
							for (int j = 0; j < galleryLength; j++) {
								MessageMedia messageMedia = new MessageMedia();
								
								JSONObject galleryObject = galleryArray.getJSONObject(j);
								
								String type = galleryObject.getString("type");
								messageMedia.setType(type);
								
								// "text" reads msgText and "image" reads image; any other type is
								// handled as voice and must carry timeLenInSecond and voice, or
								// the JSONException aborts the whole parse.
								if (type.equals("text")) {								
									String msgText = galleryObject.getString("msgText");
									messageMedia.setMsgText(msgText);								
								}else if(type.equals("image")){
									String image = galleryObject.getString("image");
									// The last path segment is tested (the whole string when there
									// is no "/", since lastIndexOf gives -1 and the substring
									// starts at 0); on a match the small image is the URL plus the
									// small resize suffix, otherwise both fields hold the raw URL.
									if (RegexUtils.isMatch(image.substring(image.lastIndexOf("/")+1,image.length()),"[a-zA-Z0-9_]*")) {
										messageMedia.setOriginalImage(image);
										messageMedia.setSmallImage(image+ImageResizeStyles.getSmallResizeStyle());
									}else {
										messageMedia.setOriginalImage(image);
										messageMedia.setSmallImage(image);
									}
								}else {
									int timeLenInSecond = galleryObject.getInt("timeLenInSecond");
									messageMedia.setTimeLenInSecond(timeLenInSecond);
									String voice = galleryObject.getString("voice");
									messageMedia.setVoice(voice);
								}
								messageMediaList.add(messageMedia);
							}													
						}
						
						mediaMap.put(key, messageMediaList);
					}
				
					//相册组织信息
					ArrayList<MessageMedia> messageMediaList2 ;
					// Organizations are read only inside the "rootMsgID2Display" branch, so a
					// response where that member is null returns an empty list.
					if (!jb.isNull("organizationGallery")) {
						JSONArray jsonArray2 = jb.getJSONArray("organizationGallery");
						int length2 = jsonArray2.length();
						for (int i = 0; i < length2; i++) {
							ContentGroup contentGroup = new ContentGroup();
							JSONObject object = jsonArray2.getJSONObject(i);
							contentGroup.setId(object.getInt("oID"));
							contentGroup.setName(object.getString("name"));
							contentGroup.setImage(object.getString("avatar")+ImageResizeStyles.getSmallOrgAvatarResizeStyle());
							contentGroup.setDesc(object.getString("description"));
							// "rootMsgIDs" is required; a missing one throws and the whole result
							// becomes null.
							JSONArray rootMsgIDs = object.getJSONArray("rootMsgIDs");
							messageMediaList2 = new ArrayList<MessageMedia>();
							int length3 = rootMsgIDs.length();
							for (int j = 0; j < length3; j++) {
								ArrayList<MessageMedia> temp;
								// IDs with no map entry are skipped: rootMsgIDs [3, 9] with only 3
								// in the map gives the group just 3's media; a repeated ID adds
								// its media twice.
								if ((temp = mediaMap.get(rootMsgIDs.getInt(j)))!=null) {
									messageMediaList2.addAll(temp);
								}
							}
							
							contentGroup.setList(messageMediaList2);
							list.add(contentGroup);
						}
					}
				}
				// The list is stored even when empty, so callers can always read "list" from a
				// non-null result.
				bundle.putSerializable("list", list);
				return bundle;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	
}
