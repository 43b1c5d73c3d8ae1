/*
 * Builds a Post from the announcement object, reading content, postTime and the poster user; null
 * or JSON-null input returns null, and any exception, including one from the user parser, is
 * logged and also gives null.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.Post;
import com.selbebex.kelu.util.LogUtils;

/**
 * Gson parser for an organization hall's announcement: { "content", "postTime", "poster" :
 * {user} }. Exceptions are logged, and callers get null.
 */
public class HallAnnouncementJsonParser
{
	public static final String HALL_ANNOUNCEMENT = "announcement";

	public static Post parseJson2OrganizationHallNoticeBO(JsonObject json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				Post post = new Post();
				post.setContent(CommonJson.parseStrBykey(json, "content"));
				post.setPostTime(CommonJson.parseLongBykey(json, "postTime"));
				post.setPoster(UserJsonParser.parseJson2UserInfo(json.get("poster")));
				return post;
			}
			catch (Exception e)
			{
				LogUtils.e("[NoticeJson3]", e.getMessage());
			}
		}
		return null;
	}
}
