/*
 * Builds OrganizationPost beans from hall thread JSON. The list parser hands each element to
 * parseJson2OrganizationPostBO, which uses parseJson2OrganizationMember for the poster and
 * UserJsonParser for that member's user. The sticky-thread parser reuses the list parser. Each
 * single-object parser catches its own exceptions and returns null, so one bad thread is skipped
 * instead of ending the list.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.OrganizationMember;
import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Gson parsers for the threads of an organization's hall. Exceptions are logged, and callers get
 * an empty list or null.
 *
 * A thread: { "id", "content", "postTime", "poster" : {member}, "top", "replyCount", "behavior",
 * "behaviorNumber", "delete" }; a member: { "user" : {user}, "degree", "anonymous" }.
 */
public class OrgPostJsonParser
{
	// 针对不同key的保留字段
	public static final String POST_LIST = "threads";
	public static final String POST_TOP_LIST = "stickyThreads";
	public static final String POST_DETAIL = "thread";

	public static ArrayList<OrganizationPost> parseJson2OrganizationPostList(JsonElement json)
	{
		ArrayList<OrganizationPost> postList = new ArrayList<OrganizationPost>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				for (JsonElement ele : json.getAsJsonArray())
				{
					OrganizationPost post = parseJson2OrganizationPostBO(ele);
					// Null covers a JSON-null element, a missing id and a thread whose parsing
					// threw; all of these are left out. Only a non-array argument reaches the
					// catch below.
					if (null != post)
					{
						postList.add(post);
					}
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[OrgPostJson]", e.getMessage());
			}
		}
		return postList;
	}

	/**
	 * The sticky threads; each is marked top.
	 */
	public static ArrayList<OrganizationPost> parseJson2OrganizationTopPostList(JsonElement json)
	{
		ArrayList<OrganizationPost> topList = parseJson2OrganizationPostList(json);
		for (OrganizationPost post : topList)
		{
			post.setTop(true);
		}
		return topList;
	}

	public static OrganizationPost parseJson2OrganizationPostBO(JsonElement json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonObject postJson = json.getAsJsonObject();
				JsonElement id = postJson.get("id");
				// Only the id is required. Every other field is read through CommonJson.
				if ((null == id) || id.isJsonNull())
				{
					return null;
				}
				OrganizationPost post = new OrganizationPost();
				post.setId(id.getAsLong());
				post.setContent(CommonJson.parseStrBykey(postJson, "content"));
				post.setPostTime(new Date(CommonJson.parseLongBykey(postJson, "postTime")));
				// A poster without a parsable user gives a null poster, but the thread is still
				// returned.
				post.setPoster(parseJson2OrganizationMember(postJson.get("poster")));
				post.setTop(CommonJson.parseBooleanBykey(postJson, "top"));
				post.setReplyCount(CommonJson.parseLongBykey(postJson, "replyCount"));
				post.setBehavior(CommonJson.parseIntBykey(postJson, "behavior"));
				post.setBehaviorNumber(CommonJson.parseLongBykey(postJson, "behaviorNumber"));
				post.setDelete(CommonJson.parseBooleanBykey(postJson, "delete"));
				return post;
			}
			catch (Exception e)
			{
				LogUtils.e("[OrgPostJson]", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * A member of the hall: { "user", "degree", "anonymous" }; null without a user.
	 */
	public static OrganizationMember parseJson2OrganizationMember(JsonElement json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonObject memberJson = json.getAsJsonObject();
				UserInfo2 user = UserJsonParser.parseJson2UserInfo(memberJson.get("user"));
				// Without its user the whole member becomes null, and callers store that null as
				// it is.
				if (null == user)
				{
					return null;
				}
				OrganizationMember member = new OrganizationMember();
				member.setUserInfo(user);
				member.setDegree(CommonJson.parseIntBykey(memberJson, "degree"));
				member.setAnonymous(CommonJson.parseBooleanBykey(memberJson, "anonymous"));
				return member;
			}
			catch (Exception e)
			{
				LogUtils.e("[OrgPostJson]", e.getMessage());
			}
		}
		return null;
	}
}
