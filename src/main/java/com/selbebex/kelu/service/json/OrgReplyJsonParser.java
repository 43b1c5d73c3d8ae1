/*
 * Turns the reply array of a hall thread into OrganizationPostReply beans, using
 * OrgPostJsonParser.parseJson2OrganizationMember for both the replier and the addressee. The try
 * covers the whole loop, so an element that throws ends the parse and keeps the replies already
 * added.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.OrganizationPostReply;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Gson parser for the replies of a hall thread: [{ "id", "text", "replier" : {member},
 * "toUser" : {member}, "postTime" }], members as in OrgPostJsonParser. Exceptions are logged, and
 * callers get an empty list.
 */
public class OrgReplyJsonParser
{
	public static final String REPLY_LIST = "replies";

	public static ArrayList<OrganizationPostReply> parseJson2OrganizationPostCommentList(JsonElement json)
	{
		ArrayList<OrganizationPostReply> replyList = new ArrayList<OrganizationPostReply>();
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
					JsonObject replyJson = ele.getAsJsonObject();
					JsonElement id = replyJson.get("id");
					// Only the id is required. Replier and toUser become null when their member
					// has no parsable user, and the reply is still kept.
					if ((null == id) || id.isJsonNull())
					{
						continue;
					}
					OrganizationPostReply reply = new OrganizationPostReply();
					reply.setId(id.getAsLong());
					reply.setText(CommonJson.parseStrBykey(replyJson, "text"));
					reply.setReplier(OrgPostJsonParser.parseJson2OrganizationMember(replyJson.get("replier")));
					reply.setToUser(OrgPostJsonParser.parseJson2OrganizationMember(replyJson.get("toUser")));
					reply.setPostTime(new Date(CommonJson.parseLongBykey(replyJson, "postTime")));
					replyList.add(reply);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[OrgReplyJson]", e.getMessage());
			}
		}
		return replyList;
	}
}
