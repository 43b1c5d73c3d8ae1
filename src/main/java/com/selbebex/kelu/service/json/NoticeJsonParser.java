/*
 * Turns JSON arrays of friend notices into beans: FriendRequest objects for incoming requests and
 * ApplyAudit objects for answers. Both methods walk the array and pass each "user" object to
 * UserJsonParser.parseJson2UserInfo. A notice is kept only when it has an id and a user that
 * parses. The class holds no state, so the methods can be called in any order.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.ApplyAudit;
import com.selbebex.kelu.bean.FriendRequest;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Gson parsers for the friend request notices. Exceptions are logged, and callers get an empty
 * list.
 *
 * A request: { "id", "user" : {user who asks}, "reason", "postTime" }; an answer: { "id", "user" :
 * {user who answered}, "isAccept", "reason", "postTime" }.
 */
public class NoticeJsonParser
{
	// 针对不同key的保留字段
	public static final String NOTICE_LIST = "notices";
	public static final String NOTICE_FRIEND_REQUESTS = "friend_request_notices";
	public static final String NOTICE_FRIEND_ACCEPTS = "friend_accept_notices";

	// 内联类字段
	public static final String NOTICE_ID = "id";
	public static final String NOTICE_USER = "user";
	public static final String NOTICE_REASON = "reason";
	public static final String NOTICE_IS_ACCEPT = "isAccept";
	public static final String NOTICE_POST_TIME = "postTime";

	public static ArrayList<FriendRequest> parseJson2AddFriendRequestNoticeList(JsonElement json)
	{
		ArrayList<FriendRequest> requestList = new ArrayList<FriendRequest>();
		// A missing or JSON-null argument returns the empty list. A value that is not an array
		// makes getAsJsonArray throw, which is logged and also gives an empty list.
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
					JsonObject noticeJson = ele.getAsJsonObject();
					JsonElement id = noticeJson.get(NOTICE_ID);
					UserInfo2 user = UserJsonParser.parseJson2UserInfo(noticeJson.get(NOTICE_USER));
					// A notice is dropped rather than half-filled when its id is absent or its
					// user cannot be parsed. For example, [null, {"id":5,"user":{"id":7}},
					// {"user":{"id":8}}] yields one request, with id 5.
					if ((null == id) || id.isJsonNull() || (null == user))
					{
						continue;
					}
					FriendRequest request = new FriendRequest();
					request.setId(id.getAsLong());
					request.setRequestUser(user);
					request.setReason(CommonJson.parseStrBykey(noticeJson, NOTICE_REASON));
					// Unlike the user's regTime, postTime is not checked for a positive value, so
					// a Date is always set from whatever parseLongBykey returns.
					request.setPostTime(new Date(CommonJson.parseLongBykey(noticeJson, NOTICE_POST_TIME)));
					requestList.add(request);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[NoticeJson]", e.getMessage());
			}
		}
		return requestList;
	}

	public static ArrayList<ApplyAudit> parseJson2AcceptFriendRequestNoticeList(JsonElement json)
	{
		ArrayList<ApplyAudit> acceptList = new ArrayList<ApplyAudit>();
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
					JsonObject noticeJson = ele.getAsJsonObject();
					JsonElement id = noticeJson.get(NOTICE_ID);
					UserInfo2 user = UserJsonParser.parseJson2UserInfo(noticeJson.get(NOTICE_USER));
					if ((null == id) || id.isJsonNull() || (null == user))
					{
						continue;
					}
					ApplyAudit audit = new ApplyAudit();
					audit.setId(id.getAsLong());
					audit.setAcceptUser(user);
					audit.setAccept(CommonJson.parseBooleanBykey(noticeJson, NOTICE_IS_ACCEPT));
					audit.setReason(CommonJson.parseStrBykey(noticeJson, NOTICE_REASON));
					audit.setPostTime(new Date(CommonJson.parseLongBykey(noticeJson, NOTICE_POST_TIME)));
					acceptList.add(audit);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[NoticeJson]", e.getMessage());
			}
		}
		return acceptList;
	}
}
