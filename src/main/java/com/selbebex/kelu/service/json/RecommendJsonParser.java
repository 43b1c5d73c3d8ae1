/*
 * Parses three recommendation arrays into DoLikePerson, FriendOfFriend and Stranger beans. Each
 * method walks its array, parses "user" with UserJsonParser.parseJson2UserInfo and skips entries
 * whose user cannot be parsed, then adds the extra fields of its kind. Strangers also get a
 * ZoneInfoBean list built from "zones". The try covers each whole loop, so an exception ends that
 * parse and returns what was gathered so far.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.DoLikePerson;
import com.selbebex.kelu.bean.FriendOfFriend;
import com.selbebex.kelu.bean.Stranger;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.ZoneInfoBean;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;

/**
 * Gson parsers for the recommended users. Exceptions are logged, and callers get an empty list.
 *
 * "recommendDoLikePersonList": [{ "user", "num", "area" }]; "recommendFriendsOfFriendList":
 * [{ "user", "num" }]; "recommendStrangerList": [{ "user", "zones" : [{"id", "zoneName"}] }].
 */
public class RecommendJsonParser
{
	public static final String RECOMMEND_USER = "user";

	public static ArrayList<DoLikePerson> parseJson2RecommendDoLikePersonList(JsonElement json)
	{
		ArrayList<DoLikePerson> list = new ArrayList<DoLikePerson>();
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
					JsonObject itemJson = ele.getAsJsonObject();
					UserInfo2 user = UserJsonParser.parseJson2UserInfo(itemJson.get(RECOMMEND_USER));
					// The user is the only required part. "num" and "area" are read only once a
					// user exists, with no presence check.
					if (null == user)
					{
						continue;
					}
					DoLikePerson person = new DoLikePerson();
					person.setRecommendUser(user);
					person.setNum(CommonJson.parseIntBykey(itemJson, "num"));
					person.setArea(CommonJson.parseDoubleBykey(itemJson, "area"));
					list.add(person);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[RecommendJson]", e.getMessage());
			}
		}
		return list;
	}

	public static ArrayList<FriendOfFriend> parseJson2RecommendFriendsOfFriendsList(JsonElement json)
	{
		ArrayList<FriendOfFriend> list = new ArrayList<FriendOfFriend>();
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
					JsonObject itemJson = ele.getAsJsonObject();
					UserInfo2 user = UserJsonParser.parseJson2UserInfo(itemJson.get(RECOMMEND_USER));
					if (null == user)
					{
						continue;
					}
					FriendOfFriend friend = new FriendOfFriend();
					friend.setRecommendUser(user);
					// Friends of friends carry only the count, with no area.
					friend.setNum(CommonJson.parseIntBykey(itemJson, "num"));
					list.add(friend);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[RecommendJson]", e.getMessage());
			}
		}
		return list;
	}

	public static ArrayList<Stranger> parseJson2RecommendStrangerList(JsonElement json)
	{
		ArrayList<Stranger> list = new ArrayList<Stranger>();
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
					JsonObject itemJson = ele.getAsJsonObject();
					UserInfo2 user = UserJsonParser.parseJson2UserInfo(itemJson.get(RECOMMEND_USER));
					if (null == user)
					{
						continue;
					}
					Stranger stranger = new Stranger();
					stranger.setRecommendUser(user);
					// The zone list is always created, so a stranger without a "zones" key gets an
					// empty list rather than null.
					ArrayList<ZoneInfoBean> zones = new ArrayList<ZoneInfoBean>();
					JsonElement zonesJson = itemJson.get("zones");
					if ((null != zonesJson) && !zonesJson.isJsonNull())
					{
						// Zone entries are not checked for JSON null the way outer entries are. A
						// null zone makes getAsJsonObject throw, which ends the whole stranger
						// parse at the catch below.
						for (JsonElement zoneEle : zonesJson.getAsJsonArray())
						{
							JsonObject zoneJson = zoneEle.getAsJsonObject();
							ZoneInfoBean zone = new ZoneInfoBean();
							// A zone has no required key: its id and name are taken as CommonJson
							// returns them, even when absent.
							zone.setId(CommonJson.parseLongBykey(zoneJson, "id"));
							zone.setZoneName(CommonJson.parseStrBykey(zoneJson, "zoneName"));
							zones.add(zone);
						}
					}
					stranger.setZoneBOList(zones);
					list.add(stranger);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[RecommendJson]", e.getMessage());
			}
		}
		return list;
	}
}
