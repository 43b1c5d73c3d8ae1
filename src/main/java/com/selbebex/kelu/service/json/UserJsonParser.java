/*
 * Parses users and user-related replies. parseJson2UserInfo is the building block that the other
 * parsers in this package call for every embedded user; it requires an id, maps gender and derives
 * a resized avatar URL. parseJson2UserInfoList repeats it over an array. The black list, home page
 * counters and history parsers read their own shapes, and the history parser hands media objects
 * to FootprintJsonParser. The methods share no state and log exceptions under one tag.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.dao.UserBlack;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Gson parsers for users, the black list and a user's home page history. Exceptions are logged,
 * and callers get an empty list or null.
 *
 * A user: { "id" : uid, "nickname", "gender" : "male" or "female", "avatar", "signature",
 * "email", "phone", "homepagePermission", "regTime" }; "id" is required.
 */
public class UserJsonParser
{
	// 内联类字段
	public static final String USER_ID = "id";
	public static final String USER_NICKNAME = "nickname";
	public static final String USER_GENDER = "gender";
	public static final String USER_AVATAR = "avatar";
	public static final String USER_SIGNATURE = "signature";
	public static final String USER_EMAIL = "email";
	public static final String USER_PHONE = "phone";
	public static final String USER_HOMEPAGE_PERMISSION = "homepagePermission";
	public static final String USER_REGISTER_TIME = "regTime";

	public static final String BLACK_UID = "uid";
	public static final String BLACK_BLACK_UID = "blackUid";

	public static UserInfo2 parseJson2UserInfo(JsonElement json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonObject userJson = json.getAsJsonObject();
				JsonElement id = userJson.get(USER_ID);
				// A missing or JSON-null id rejects the user. Callers treat that null as a reason
				// to drop the whole record that embeds the user.
				if ((null == id) || id.isJsonNull())
				{
					return null;
				}
				UserInfo2 user = new UserInfo2();
				// The id is read with getAsInt, so a non-numeric string throws and, through the
				// catch, makes the whole user null.
				user.setUid(id.getAsInt());
				user.setNickname(CommonJson.parseStrBykey(userJson, USER_NICKNAME));
				// As in the login reply: "male" is 1, any other gender 2.
				if ("male".equalsIgnoreCase(CommonJson.parseStrBykey(userJson, USER_GENDER)))
				{
					// The comparison ignores case, so "Male" or "MALE" also take this branch.
					user.setGender(UserInfo2.MALE);
				}
				else
				{
					user.setGender(UserInfo2.FEMALE);
				}
				JsonElement avatar = userJson.get(USER_AVATAR);
				// The avatar must be present, non-null and non-empty. Then the original field
				// holds the raw URL and the normal field holds that URL with the small user-avatar
				// style appended. An avatar that is an object or array makes getAsString throw,
				// which discards the whole user.
				if ((null != avatar) && !avatar.isJsonNull() && !"".equals(avatar.getAsString()))
				{
					user.setAvatarOriginal(avatar.getAsString());
					user.setAvatarNormal(avatar.getAsString() + ImageResizeStyles.getSmallUserAvatarResizeStyle());
				}
				user.setSignature(CommonJson.parseStrBykey(userJson, USER_SIGNATURE));
				user.setEmail(CommonJson.parseStrBykey(userJson, USER_EMAIL));
				user.setPhone(CommonJson.parseStrBykey(userJson, USER_PHONE));
				user.setHomepagePermission(CommonJson.parseStrBykey(userJson, USER_HOMEPAGE_PERMISSION));
				long regTime = CommonJson.parseLongBykey(userJson, USER_REGISTER_TIME);
				// A regTime of zero or below leaves the register time unset instead of storing the
				// epoch as a real date.
				if (regTime > 0l)
				{
					user.setRegisterTime(new Date(regTime));
				}
				return user;
			}
			catch (Exception e)
			{
				LogUtils.e("[UserJson]", e.getMessage());
			}
		}
		return null;
	}

	public static ArrayList<UserInfo2> parseJson2UserInfoList(JsonElement json)
	{
		ArrayList<UserInfo2> userList = new ArrayList<UserInfo2>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonArray jsonArray = json.getAsJsonArray();
				for (JsonElement ele : jsonArray)
				{
					// parseJson2UserInfo catches its own errors and returns null, so bad elements
					// are skipped and the rest of the array is still read.
					UserInfo2 user = parseJson2UserInfo(ele);
					if (null != user)
					{
						userList.add(user);
					}
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[UserJson]", e.getMessage());
			}
		}
		return userList;
	}

	/**
	 * Parses "blackList": [{"uid", "blackUid"}].
	 */
	public static ArrayList<UserBlack> parseJson2BlackList(JsonElement json)
	{
		ArrayList<UserBlack> blackList = new ArrayList<UserBlack>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				for (JsonElement ele : json.getAsJsonArray())
				{
					// JSON-null elements are passed over silently. An entry is kept only with a
					// blackUid, while uid is taken from parseIntBykey without a presence check.
					if ((null != ele) && (!ele.isJsonNull()))
					{
						JsonObject blackJson = ele.getAsJsonObject();
						JsonElement blackUid = blackJson.get(BLACK_BLACK_UID);
						if ((null == blackUid) || blackUid.isJsonNull())
						{
							continue;
						}
						UserBlack userBlack = new UserBlack();
						userBlack.setUid(CommonJson.parseIntBykey(blackJson, BLACK_UID));
						userBlack.setBlackUid(blackUid.getAsInt());
						blackList.add(userBlack);
					}
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[UserJson]", e.getMessage());
			}
		}
		return blackList;
	}

	/**
	 * Reads the home page counters from the root of the history reply: "messageLocked",
	 * "messageCount", "zoneLocked", "zoneVisitedCount", "organizationLocked", "organizationCount",
	 * "pictureLocked", "pictureCount", "msgSpreadZoneTotalCount".
	 */
	public static HomePageInfo parseJson2UserHomePageInfor(JsonObject json)
	{
		// json is a JsonObject, whose isJsonNull is false, so only a Java null returns null here.
		// The counters are read from the root object itself, not from a nested key.
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				HomePageInfo info = new HomePageInfo();
				info.setMessageLocked(CommonJson.parseBooleanBykey(json, "messageLocked"));
				info.setMessageCount(CommonJson.parseIntBykey(json, "messageCount"));
				info.setZoneLocked(CommonJson.parseBooleanBykey(json, "zoneLocked"));
				info.setZoneVisitedCount(CommonJson.parseIntBykey(json, "zoneVisitedCount"));
				info.setOrganizationLocked(CommonJson.parseBooleanBykey(json, "organizationLocked"));
				info.setOrganizationCount(CommonJson.parseIntBykey(json, "organizationCount"));
				info.setPictureLocked(CommonJson.parseBooleanBykey(json, "pictureLocked"));
				info.setPictureCount(CommonJson.parseIntBykey(json, "pictureCount"));
				info.setMsgSpreadZoneTotalCount(CommonJson.parseIntBykey(json, "msgSpreadZoneTotalCount"));
				return info;
			}
			catch (Exception e)
			{
				LogUtils.e("[UserJson]", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Parses "user_historys". Each entry carries the keys of UserHistoryItem: "id", "uid",
	 * "operateType", "parentTypeCategory", "postTime"; for a zone "zoneID", "zoneName",
	 * "zoneIconUrl", "zoneMapUrl", "zoneAuthorID", "zoneAuthorName", "zoneAddress"; for an
	 * organization "oID", "organName", "organAvatar"; for a footprint "msgID", "msgType",
	 * "rootMsgID", "msgText", "images", "voice", "vote", "music", "video" (as in a footprint),
	 * "imageCount", "replyCount", "floatDistance", "replacedMsgID", "msgZoneID", "msgZoneName",
	 * "msgZoneProvince", "msgZoneCity", "msgZoneAddress", "msgZoneIconUrl".
	 */
	public static ArrayList<UserHistoryItem> parseJson2UserHistoryBOList(JsonElement json)
	{
		ArrayList<UserHistoryItem> historyList = new ArrayList<UserHistoryItem>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				for (JsonElement ele : json.getAsJsonArray())
				{
					// No key is required, so every non-null element becomes an item, and the
					// fields it lacks are left as CommonJson reads them.
					if ((null == ele) || ele.isJsonNull())
					{
						continue;
					}
					JsonObject h = ele.getAsJsonObject();
					UserHistoryItem item = new UserHistoryItem();
					item.setId(CommonJson.parseLongBykey(h, "id"));
					item.setUid(CommonJson.parseIntBykey(h, "uid"));
					item.setOperateType(CommonJson.parseIntBykey(h, "operateType"));
					item.setParentTypeCategory(CommonJson.parseIntBykey(h, "parentTypeCategory"));
					long postTime = CommonJson.parseLongBykey(h, "postTime");
					// postTime is set only when positive, the same rule as the user's regTime.
					if (postTime > 0l)
					{
						item.setPostTime(new Date(postTime));
					}
					item.setZoneID(CommonJson.parseLongBykey(h, "zoneID"));
					item.setZoneName(CommonJson.parseStrBykey(h, "zoneName"));
					String zoneIcon = CommonJson.parseStrBykey(h, "zoneIconUrl");
					// Each image URL gets its resize style appended only when non-empty. The zone
					// and organization icons keep only the resized form, while the message zone
					// below keeps both the raw and the resized icon.
					if (!"".equals(zoneIcon))
					{
						item.setZoneIconUrl(zoneIcon + ImageResizeStyles.getSmallZoneCoverResizeStyle());
					}
					String zoneMap = CommonJson.parseStrBykey(h, "zoneMapUrl");
					if (!"".equals(zoneMap))
					{
						item.setZoneMapUrl(zoneMap + ImageResizeStyles.getZoneMapResizeStyle());
					}
					item.setZoneAuthorID(CommonJson.parseIntBykey(h, "zoneAuthorID"));
					item.setZoneAuthorName(CommonJson.parseStrBykey(h, "zoneAuthorName"));
					item.setZoneAddress(CommonJson.parseStrBykey(h, "zoneAddress"));
					item.setoID(CommonJson.parseLongBykey(h, "oID"));
					item.setOrganName(CommonJson.parseStrBykey(h, "organName"));
					String organAvatar = CommonJson.parseStrBykey(h, "organAvatar");
					if (!"".equals(organAvatar))
					{
						item.setOrganAvatar(organAvatar + ImageResizeStyles.getSmallOrgAvatarResizeStyle());
					}
					item.setMsgID(CommonJson.parseLongBykey(h, "msgID"));
					item.setMsgType(CommonJson.parseIntBykey(h, "msgType"));
					item.setRootMsgID(CommonJson.parseLongBykey(h, "rootMsgID"));
					item.setMsgText(CommonJson.parseStrBykey(h, "msgText"));
					JsonElement images = h.get("images");
					// images is parsed only when present and non-null. The voice, vote, music and
					// video elements are passed to FootprintJsonParser as they are, even when
					// absent.
					if ((null != images) && !images.isJsonNull())
					{
						item.setImages(FootprintJsonParser.parseJson2FootprintImageBOList(images));
					}
					item.setImageCount(CommonJson.parseIntBykey(h, "imageCount"));
					item.setVoiceBO(FootprintJsonParser.parseJson2FootprintVoiceBO(h.get("voice")));
					item.setFootprintVoteBO(FootprintJsonParser.parseJson2FootprintVoteBO(h.get("vote")));
					item.setFootprintMusicBO(FootprintJsonParser.parseJson2FootprintMusicBO(h.get("music")));
					item.setFootprintVideoBO(FootprintJsonParser.parseJson2FootprintVideoBO(h.get("video")));
					item.setReplyCount(CommonJson.parseLongBykey(h, "replyCount"));
					// floatDistance is read as a double and narrowed to float, which keeps only
					// about seven significant digits.
					item.setFloatDistance((float) CommonJson.parseDoubleBykey(h, "floatDistance"));
					item.setReplacedMsgID(CommonJson.parseLongBykey(h, "replacedMsgID"));
					item.setMsgZoneID(CommonJson.parseLongBykey(h, "msgZoneID"));
					item.setMsgZoneName(CommonJson.parseStrBykey(h, "msgZoneName"));
					item.setMsgZoneProvince(CommonJson.parseStrBykey(h, "msgZoneProvince"));
					item.setMsgZoneCity(CommonJson.parseStrBykey(h, "msgZoneCity"));
					item.setMsgZoneAddress(CommonJson.parseStrBykey(h, "msgZoneAddress"));
					String msgZoneIcon = CommonJson.parseStrBykey(h, "msgZoneIconUrl");
					if (!"".equals(msgZoneIcon))
					{
						item.setMsgZoneOriginalIconUrl(msgZoneIcon);
						item.setMsgZoneIconUrl(msgZoneIcon + ImageResizeStyles.getSmallZoneCoverResizeStyle());
					}
					historyList.add(item);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[UserJson]", e.getMessage());
			}
		}
		return historyList;
	}
}
