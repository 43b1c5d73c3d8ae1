/*
 * Turns Gson trees from the footprint endpoints into Footprint beans. parseJson2FootprintBOList
 * walks an array and calls parseJson2FootprintBO for each element, which fills the scalar fields
 * itself and hands zone, author, images, voice, vote, music, video and the two organizations to
 * their own parsers. The media and organization parsers return null or an empty list when their
 * element is missing, JSON null, lacks its required key or throws, so a bad part leaves only that
 * field empty. One image helper serves both footprint images and the two vote images, differing
 * only in the resize suffix it appends.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.VoiceInfo;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Gson parsers for footprints (the "messages" of the footprint lists, the "message" of the
 * detail, and the footprint at the root of a post reply). Exceptions are logged, and callers get
 * an empty list or null.
 *
 * A footprint: { "id", "rootMsgID", "replacedMsgID", "type", "postTime", "leftTime", "text",
 * "imageCount", "zone" : {zone}, "author" : {user}, "images" : [{"id", "sn", "width", "height",
 * "imageUrl", "isGif"}], "voice" : {"id", "voice", "timeLenInSecond"}, "vote" :
 * {"leftSupportedPeople", "rightSupportedPeople", "myVote", "leftImage" : {image}, "rightImage" :
 * {image}}, "music" : {"songID", "songName", "singer", "iconUrl"}, "video" : {"cover",
 * "coverWidth", "coverHeight", "video"}, "org" : {"id", "name"}, "replacedOrg" : {"id", "name"},
 * "floatDistance", "replyCount", "posterDegree", "like", "replacedMsgAuthorID",
 * "replacedMsgAuthorName" }; "id" and "rootMsgID" are required.
 */
public class FootprintJsonParser
{
	// 针对不同key的保留字段
	public static final String FOOTPRINT_LIST = "messages";
	public static final String FOOTPRINT_DETAIL = "message";
	public static final String FOOTPRINT_IS_END = "isEnd";

	// 内联类字段
	public static final String FOOTPRINT_ID = "id";
	public static final String FOOTPRINT_ROOT_MSG_ID = "rootMsgID";
	public static final String FOOTPRINT_REPLACED_MSG_ID = "replacedMsgID";
	public static final String FOOTPRINT_TYPE = "type";
	public static final String FOOTPRINT_POST_TIME = "postTime";
	public static final String FOOTPRINT_LEFT_TIME = "leftTime";
	public static final String FOOTPRINT_TEXT = "text";
	public static final String FOOTPRINT_IMAGE_COUNT = "imageCount";
	public static final String FOOTPRINT_ZONE = "zone";
	public static final String FOOTPRINT_AUTHOR = "author";
	public static final String FOOTPRINT_IMAGES = "images";
	public static final String FOOTPRINT_VOICE = "voice";
	public static final String FOOTPRINT_VOTE = "vote";
	public static final String FOOTPRINT_MUSIC = "music";
	public static final String FOOTPRINT_VIDEO = "video";
	public static final String FOOTPRINT_ORG = "org";
	public static final String FOOTPRINT_REPLACED_ORG = "replacedOrg";
	public static final String FOOTPRINT_FLOAT_DISTANCE = "floatDistance";
	public static final String FOOTPRINT_REPLY_COUNT = "replyCount";
	public static final String FOOTPRINT_POSTER_DEGREE = "posterDegree";
	public static final String FOOTPRINT_LIKE = "like";
	public static final String FOOTPRINT_REPLACED_MSG_AUTHOR_ID = "replacedMsgAuthorID";
	public static final String FOOTPRINT_REPLACED_MSG_AUTHOR_NAME = "replacedMsgAuthorName";

	/**
	 * Null elements and footprints that parseJson2FootprintBO rejects are skipped; since that
	 * method catches its own exceptions, a bad element drops only itself, while a non-array input
	 * throws at getAsJsonArray and returns an empty list.
	 */
	public static ArrayList<Footprint> parseJson2FootprintBOList(JsonElement json)
	{
		ArrayList<Footprint> footprintList = new ArrayList<Footprint>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonArray jsonArray = json.getAsJsonArray();
				for (JsonElement ele : jsonArray)
				{
					if ((null != ele) && (!ele.isJsonNull()))
					{
						Footprint footprint = parseJson2FootprintBO(ele);
						if (null != footprint)
						{
							footprintList.add(footprint);
						}
					}
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[FootprintJson]", e.getMessage());
			}
		}
		return footprintList;
	}

	/**
	 * Returns null for null or JSON-null input, a non-object, a missing id or rootMsgID, or any
	 * exception while filling the bean; every other key is optional.
	 */
	public static Footprint parseJson2FootprintBO(JsonElement json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonObject footprintJson = json.getAsJsonObject();
				JsonElement id = footprintJson.get(FOOTPRINT_ID);
				JsonElement rootMsgID = footprintJson.get(FOOTPRINT_ROOT_MSG_ID);
				// id and rootMsgID are read directly instead of through CommonJson so that their
				// absence can be seen and the footprint rejected rather than given a parsed
				// default.
				if ((null == id) || id.isJsonNull())
				{
					return null;
				}
				if ((null == rootMsgID) || rootMsgID.isJsonNull())
				{
					return null;
				}

				Footprint footprint = new Footprint();
				footprint.setFootprintID(id.getAsLong());
				footprint.setRootMsgID(rootMsgID.getAsLong());
				footprint.setReplacedMsgID(CommonJson.parseLongBykey(footprintJson, FOOTPRINT_REPLACED_MSG_ID));
				footprint.setType(CommonJson.parseIntBykey(footprintJson, FOOTPRINT_TYPE));
				long postTime = CommonJson.parseLongBykey(footprintJson, FOOTPRINT_POST_TIME);
				// A postTime of 0 or below leaves setPostTime uncalled instead of producing an
				// epoch Date.
				if (postTime > 0l)
				{
					footprint.setPostTime(new Date(postTime));
				}
				footprint.setLeftTime(CommonJson.parseLongBykey(footprintJson, FOOTPRINT_LEFT_TIME));
				JsonElement text = footprintJson.get(FOOTPRINT_TEXT);
				// Text, like posterDegree and the replaced author name below, is set only when
				// present, so a missing key never overwrites the bean's own value.
				if ((null != text) && !text.isJsonNull())
				{
					footprint.setFootprintText(text.getAsString());
				}

				// Zone and author are parsed only when an object is found; an exception thrown by
				// ZoneJsonParser or UserJsonParser reaches the catch below and drops the whole
				// footprint.
				JsonObject zoneJson = CommonJson.getJsonObjectByKey(footprintJson, FOOTPRINT_ZONE);
				if (null != zoneJson)
				{
					Zone zone = ZoneJsonParser.parseJson2ZoneBO(zoneJson);
					footprint.setRootZone(zone);
				}
				JsonObject authorJson = CommonJson.getJsonObjectByKey(footprintJson, FOOTPRINT_AUTHOR);
				if (null != authorJson)
				{
					UserInfo2 author = UserJsonParser.parseJson2UserInfo(authorJson);
					footprint.setAuthor(author);
				}

				// This parser always returns a list, never null, so images.size() below always has
				// a list to read.
				ArrayList<FootprintImageInfo> images = parseJson2FootprintImageBOList(footprintJson.get(FOOTPRINT_IMAGES));
				footprint.setFootprintImageBOList(images);
				int imageCount = CommonJson.parseIntBykey(footprintJson, FOOTPRINT_IMAGE_COUNT);
				// A positive imageCount from the server wins, otherwise the parsed images are
				// counted: imageCount 9 with three valid images gives 9, imageCount 0 with three
				// gives 3.
				footprint.setImageCount(imageCount > 0 ? imageCount : images.size());
				// Each of these takes the raw element and catches its own errors, so any media
				// field may end up null without affecting the rest.
				footprint.setFootprintVoiceBO(parseJson2FootprintVoiceBO(footprintJson.get(FOOTPRINT_VOICE)));
				footprint.setFootprintVoteBO(parseJson2FootprintVoteBO(footprintJson.get(FOOTPRINT_VOTE)));
				footprint.setFootprintMusicBO(parseJson2FootprintMusicBO(footprintJson.get(FOOTPRINT_MUSIC)));
				footprint.setFootprintVideoBO(parseJson2FootprintVideoBO(footprintJson.get(FOOTPRINT_VIDEO)));
				footprint.setFootprintOrganizationBO(parseJson2FootprintOrganizationBO(footprintJson.get(FOOTPRINT_ORG)));
				// The same organization parser reads both "org" and "replacedOrg", each needing
				// its own "id".
				footprint.setReplacedFootprintOrganization(parseJson2FootprintOrganizationBO(footprintJson.get(FOOTPRINT_REPLACED_ORG)));

				footprint.setFloatDistance(CommonJson.parseDoubleBykey(footprintJson, FOOTPRINT_FLOAT_DISTANCE));
				footprint.setReplyCount(CommonJson.parseLongBykey(footprintJson, FOOTPRINT_REPLY_COUNT));
				JsonElement degree = footprintJson.get(FOOTPRINT_POSTER_DEGREE);
				// getAsInt throws for a value that is not a number, which drops the whole
				// footprint through the catch below.
				if ((null != degree) && !degree.isJsonNull())
				{
					footprint.setPosterDegree(degree.getAsInt());
				}
				footprint.setLike(CommonJson.parseBooleanBykey(footprintJson, FOOTPRINT_LIKE));
				footprint.setReplacedMsgAuthorID(CommonJson.parseIntBykey(footprintJson, FOOTPRINT_REPLACED_MSG_AUTHOR_ID));
				JsonElement replacedName = footprintJson.get(FOOTPRINT_REPLACED_MSG_AUTHOR_NAME);
				if ((null != replacedName) && !replacedName.isJsonNull())
				{
					footprint.setReplacedMsgAuthorName(replacedName.getAsString());
				}
				return footprint;
			}
			catch (Exception e)
			{
				// Only the message is logged and null is returned, so the list parser skips this
				// footprint.
				LogUtils.e("[FootprintJson]", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Parses "images": [{"id", "sn", "width", "height", "imageUrl", "isGif"}]. The small image is
	 * the image URL with the small resize style appended.
	 */
	public static ArrayList<FootprintImageInfo> parseJson2FootprintImageBOList(JsonElement json)
	{
		// Images without imageUrl are dropped; an exception mid-array keeps those added before it,
		// so a non-object third element leaves the first two.
		ArrayList<FootprintImageInfo> imageList = new ArrayList<FootprintImageInfo>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				for (JsonElement ele : json.getAsJsonArray())
				{
					if ((null != ele) && (!ele.isJsonNull()))
					{
						FootprintImageInfo image = new FootprintImageInfo();
						if (parseJson2Image(ele.getAsJsonObject(), image, ImageResizeStyles.getSmallResizeStyle()))
						{
							imageList.add(image);
						}
					}
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[FootprintJson]", e.getMessage());
			}
		}
		return imageList;
	}

	/**
	 * Fills image in place and reports whether it did; nothing is written when imageUrl is missing
	 * or JSON null, so the caller can discard the empty bean. It has no try of its own, so a bad
	 * field throws into the caller's catch. VoteImage beans are passed here too, with the vote
	 * resize style as smallStyle.
	 */
	private static boolean parseJson2Image(JsonObject imageJson, FootprintImageInfo image, String smallStyle)
	{
		JsonElement imageUrl = imageJson.get("imageUrl");
		if ((null == imageUrl) || imageUrl.isJsonNull())
		{
			return false;
		}
		String url = imageUrl.getAsString();
		image.setId(CommonJson.parseLongBykey(imageJson, "id"));
		image.setSn(CommonJson.parseIntBykey(imageJson, "sn"));
		image.setWidth(CommonJson.parseIntBykey(imageJson, "width"));
		image.setHeight(CommonJson.parseIntBykey(imageJson, "height"));
		image.setGif(CommonJson.parseBooleanBykey(imageJson, "isGif"));
		image.setOriginalImage(url);
		// The small URL is the original with smallStyle appended, so the caller's choice of style
		// is the only difference between footprint and vote thumbnails.
		image.setSmallImage(url + smallStyle);
		return true;
	}

	public static VoiceInfo parseJson2FootprintVoiceBO(JsonElement json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonObject voiceJson = json.getAsJsonObject();
				JsonElement voice = voiceJson.get("voice");
				// The voice URL is the required key; id and timeLenInSecond are optional.
				if ((null == voice) || voice.isJsonNull())
				{
					return null;
				}
				VoiceInfo voiceInfo = new VoiceInfo();
				voiceInfo.setId(CommonJson.parseLongBykey(voiceJson, "id"));
				voiceInfo.setVoiceUrl(voice.getAsString());
				voiceInfo.setVoiceTimeLenInSecond(CommonJson.parseIntBykey(voiceJson, "timeLenInSecond"));
				return voiceInfo;
			}
			catch (Exception e)
			{
				LogUtils.e("[FootprintJson]", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Unlike the other parts, a vote has no required key: an empty object still gives a Vote with
	 * parsed defaults. Each side's image is attached only when it has an imageUrl, and a throw
	 * while reading either side makes the whole vote null, not just that side.
	 */
	public static Vote parseJson2FootprintVoteBO(JsonElement json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonObject voteJson = json.getAsJsonObject();
				Vote vote = new Vote();
				vote.setLeftSupportedPeople(CommonJson.parseIntBykey(voteJson, "leftSupportedPeople"));
				vote.setRightSupportedPeople(CommonJson.parseIntBykey(voteJson, "rightSupportedPeople"));
				vote.setMyVote(CommonJson.parseIntBykey(voteJson, "myVote"));
				JsonObject left = CommonJson.getJsonObjectByKey(voteJson, "leftImage");
				if (null != left)
				{
					VoteImage leftImage = new VoteImage();
					if (parseJson2Image(left, leftImage, ImageResizeStyles.getSmallVoteResizeStyle()))
					{
						vote.setFootprintVoteLeftImageBO(leftImage);
					}
				}
				JsonObject right = CommonJson.getJsonObjectByKey(voteJson, "rightImage");
				if (null != right)
				{
					VoteImage rightImage = new VoteImage();
					if (parseJson2Image(right, rightImage, ImageResizeStyles.getSmallVoteResizeStyle()))
					{
						vote.setFootprintVoteRightImageBO(rightImage);
					}
				}
				return vote;
			}
			catch (Exception e)
			{
				LogUtils.e("[FootprintJson]", e.getMessage());
			}
		}
		return null;
	}

	public static MusicInfo parseJson2FootprintMusicBO(JsonElement json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonObject musicJson = json.getAsJsonObject();
				JsonElement songID = musicJson.get("songID");
				// songID is required; name, singer and icon URL are optional.
				if ((null == songID) || songID.isJsonNull())
				{
					return null;
				}
				MusicInfo music = new MusicInfo();
				music.setSongID(songID.getAsLong());
				music.setSongName(CommonJson.parseStrBykey(musicJson, "songName"));
				music.setSingerName(CommonJson.parseStrBykey(musicJson, "singer"));
				music.setCoverUrl(CommonJson.parseStrBykey(musicJson, "iconUrl"));
				return music;
			}
			catch (Exception e)
			{
				LogUtils.e("[FootprintJson]", e.getMessage());
			}
		}
		return null;
	}

	public static VideoInfo parseJson2FootprintVideoBO(JsonElement json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonObject videoJson = json.getAsJsonObject();
				JsonElement video = videoJson.get("video");
				// The "video" URL is required; a missing cover still yields a VideoInfo.
				if ((null == video) || video.isJsonNull())
				{
					return null;
				}
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.setVideo(video.getAsString());
				videoInfo.setCover(CommonJson.parseStrBykey(videoJson, "cover"));
				videoInfo.setCoverWidth(CommonJson.parseIntBykey(videoJson, "coverWidth"));
				videoInfo.setCoverHeight(CommonJson.parseIntBykey(videoJson, "coverHeight"));
				return videoInfo;
			}
			catch (Exception e)
			{
				LogUtils.e("[FootprintJson]", e.getMessage());
			}
		}
		return null;
	}

	public static Organization parseJson2FootprintOrganizationBO(JsonElement json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonObject orgJson = json.getAsJsonObject();
				JsonElement id = orgJson.get("id");
				// id is required and name optional; the same check applies to both the posting and
				// the replaced organization.
				if ((null == id) || id.isJsonNull())
				{
					return null;
				}
				Organization organization = new Organization();
				organization.setOrganizationID(id.getAsLong());
				organization.setOrganizationName(CommonJson.parseStrBykey(orgJson, "name"));
				return organization;
			}
			catch (Exception e)
			{
				LogUtils.e("[FootprintJson]", e.getMessage());
			}
		}
		return null;
	}
}
