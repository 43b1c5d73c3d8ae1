/*
 * Turns the feed array into Notice beans: parseJson2NoticeList loops over elements,
 * parseJson2Notice fills one notice and delegates users, zones, replies and the embedded footprint
 * to their parsers, and parseJson2NoticeFootprint builds a reduced footprint that reuses
 * FootprintJsonParser's media parsers. A notice without id is dropped, and any throw inside one
 * notice makes parseJson2Notice return null so only that notice is lost.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.NoticeFootprint;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.Notice;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Gson parser for the notice feed ("feeds"). Exceptions are logged, and callers get an empty list.
 *
 * A notice: { "id", "msgType", "sendUser" : {user}, "postTime", "doLikeUsers" : [user],
 * "driftingZones" : [zone], "replies" : [reply], "footprint" : {footprint summary}, "extraMsg",
 * "zoneName", "replacedByID" }. The footprint summary has the keys of a footprint (see
 * FootprintJsonParser) plus "likeCount" and "totalZoneCount".
 */
public class NoticeFeedJsonParser
{
	// 针对不同key的保留字段
	public static final String NOTICE_FEEDS = "feeds";

	public static ArrayList<Notice> parseJson2NoticeList(JsonElement json)
	{
		ArrayList<Notice> noticeList = new ArrayList<Notice>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				for (JsonElement ele : json.getAsJsonArray())
				{
					if ((null == ele) || ele.isJsonNull())
					{
						continue;
					}
					// getAsJsonObject runs outside parseJson2Notice's try, so a non-object element
					// throws into the catch below and ends the whole loop, keeping the notices
					// already added.
					Notice notice = parseJson2Notice(ele.getAsJsonObject());
					if (null != notice)
					{
						noticeList.add(notice);
					}
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[NoticeJson2]", e.getMessage());
			}
		}
		return noticeList;
	}

	/**
	 * A null noticeJson throws at the first get and comes back as null through the catch.
	 */
	public static Notice parseJson2Notice(JsonObject noticeJson)
	{
		try
		{
			JsonElement id = noticeJson.get("id");
			if ((null == id) || id.isJsonNull())
			{
				return null;
			}
			Notice notice = new Notice();
			notice.setId(id.getAsLong());
			notice.setMsgType(CommonJson.parseIntBykey(noticeJson, "msgType"));
			notice.setSendUser(UserJsonParser.parseJson2UserInfo(noticeJson.get("sendUser")));
			// postTime is wrapped unconditionally, unlike FootprintJsonParser, so a time of 0
			// becomes the epoch Date rather than leaving the field unset.
			notice.setPosttime(new Date(CommonJson.parseLongBykey(noticeJson, "postTime")));
			notice.setDoLikeUsers(UserJsonParser.parseJson2UserInfoList(noticeJson.get("doLikeUsers")));
			notice.setDriftingZones(ZoneJsonParser.parseJson2ZoneBOList(noticeJson.get("driftingZones")));
			notice.setReplies(ZoneReplyJsonParser.parseJson2FootprintCommentBOList(noticeJson.get("replies")));
			notice.setNoticeFootprint(parseJson2NoticeFootprint(noticeJson.get("footprint")));
			notice.setExtraMsg(CommonJson.parseStrBykey(noticeJson, "extraMsg"));
			notice.setZoneName(CommonJson.parseStrBykey(noticeJson, "zoneName"));
			notice.setReplacedByID(CommonJson.parseLongBykey(noticeJson, "replacedByID"));
			return notice;
		}
		catch (Exception e)
		{
			LogUtils.e("[NoticeJson2]", e.getMessage());
		}
		return null;
	}

	/**
	 * Has no try of its own: a non-object footprint makes getAsJsonObject throw into
	 * parseJson2Notice's catch and drops the whole notice, while the media parsers still catch
	 * their own errors.
	 */
	static NoticeFootprint parseJson2NoticeFootprint(JsonElement json)
	{
		if ((null == json) || json.isJsonNull())
		{
			return null;
		}
		JsonObject footprintJson = json.getAsJsonObject();
		JsonElement id = footprintJson.get("id");
		if ((null == id) || id.isJsonNull())
		{
			return null;
		}
		NoticeFootprint footprint = new NoticeFootprint();
		footprint.setFootprintID(id.getAsLong());
		// Unlike the full footprint, rootMsgID is optional here; only id is required.
		footprint.setRootMsgID(CommonJson.parseLongBykey(footprintJson, "rootMsgID"));
		footprint.setType(CommonJson.parseIntBykey(footprintJson, "type"));
		footprint.setAuthor(UserJsonParser.parseJson2UserInfo(footprintJson.get("author")));
		JsonElement text = footprintJson.get("text");
		if ((null != text) && !text.isJsonNull())
		{
			footprint.setFootprintText(text.getAsString());
		}
		ArrayList<FootprintImageInfo> images = FootprintJsonParser.parseJson2FootprintImageBOList(footprintJson.get("images"));
		footprint.setFootprintImageBOs(images);
		int imageCount = CommonJson.parseIntBykey(footprintJson, "imageCount");
		// Same fallback as the full footprint: a positive imageCount wins, otherwise the parsed
		// images are counted.
		footprint.setImageCount(imageCount > 0 ? imageCount : images.size());
		footprint.setFootprintVoiceBO(FootprintJsonParser.parseJson2FootprintVoiceBO(footprintJson.get("voice")));
		footprint.setFootprintVoteBO(FootprintJsonParser.parseJson2FootprintVoteBO(footprintJson.get("vote")));
		footprint.setFootprintMusicBO(FootprintJsonParser.parseJson2FootprintMusicBO(footprintJson.get("music")));
		footprint.setFootprintVideoBO(FootprintJsonParser.parseJson2FootprintVideoBO(footprintJson.get("video")));
		footprint.setLikeCount(CommonJson.parseLongBykey(footprintJson, "likeCount"));
		footprint.setTotalZoneCount(CommonJson.parseLongBykey(footprintJson, "totalZoneCount"));
		return footprint;
	}
}
