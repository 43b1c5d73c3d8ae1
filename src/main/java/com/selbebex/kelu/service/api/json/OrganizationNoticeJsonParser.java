/*
 * Turns a JSON array of notices into NoticeBO objects, choosing the subclass from the integer
 * "type" field and filling the type-specific fields before the ones all three kinds share. Null
 * elements and types other than the three NoticeBO constants are skipped. A single try wraps the
 * whole loop, so a malformed element ends parsing, and the list returned holds only the notices
 * parsed before it; a non-array input throws at getAsJsonArray and yields an empty list.
 */
package com.selbebex.kelu.service.api.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.AuthorityNotice;
import com.selbebex.kelu.bean.DynamicNotice;
import com.selbebex.kelu.bean.NoticeBO;
import com.selbebex.kelu.bean.ReplyNotice;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrgReplyJsonParser;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;

/**
 * Gson parser for an organization's notices ("msgs"). Exceptions are logged, and callers get an
 * empty list.
 *
 * A notice: { "id", "type", "msgTime" } plus, by type, 1 (new thread) "text", "threadID",
 * "replyCount"; 2 (replies) "text", "threadID", "replies" : [reply as in OrgReplyJsonParser];
 * 3 (member degree) "degree", "periodFrom", "periodTo".
 */
public class OrganizationNoticeJsonParser
{
	public static final String NOTICE_LIST = "msgs";

	public static ArrayList<NoticeBO> parseJson2OrganizationNoticeBOList(JsonElement json)
	{
		ArrayList<NoticeBO> noticeList = new ArrayList<NoticeBO>();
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
					int type = CommonJson.parseIntBykey(noticeJson, "type");
					NoticeBO notice;
					if (type == NoticeBO.NOTICE_TYPE_NEW_DYNAMIC)
					{
						DynamicNotice dynamic = new DynamicNotice();
						dynamic.setText(CommonJson.parseStrBykey(noticeJson, "text"));
						dynamic.setThreadID(CommonJson.parseLongBykey(noticeJson, "threadID"));
						dynamic.setReplyCount(CommonJson.parseLongBykey(noticeJson, "replyCount"));
						notice = dynamic;
					}
					else if (type == NoticeBO.NOTICE_TYPE_REPLY)
					{
						ReplyNotice reply = new ReplyNotice();
						reply.setText(CommonJson.parseStrBykey(noticeJson, "text"));
						reply.setThreadID(CommonJson.parseLongBykey(noticeJson, "threadID"));
						// The raw "replies" element is handed on as is, so the reply parser
						// decides what a missing or null value becomes.
						reply.setReplies(OrgReplyJsonParser.parseJson2OrganizationPostCommentList(noticeJson.get("replies")));
						notice = reply;
					}
					else if (type == NoticeBO.NOTICE_TYPE_MEMBER)
					{
						AuthorityNotice authority = new AuthorityNotice();
						authority.setDegree(CommonJson.parseIntBykey(noticeJson, "degree"));
						authority.setPeriodFrom(CommonJson.parseLongBykey(noticeJson, "periodFrom"));
						authority.setPeriodTo(CommonJson.parseLongBykey(noticeJson, "periodTo"));
						notice = authority;
					}
					else
					{
						// Any other type value adds no entry and does not stop the loop.
						continue;
					}
					// Shared fields are set after the branch so each kind reads id, type and
					// msgTime from the same keys and only one place has to change if they do.
					notice.setId(CommonJson.parseLongBykey(noticeJson, "id"));
					notice.setType(type);
					notice.setMsgTime(CommonJson.parseLongBykey(noticeJson, "msgTime"));
					noticeList.add(notice);
				}
			}
			catch (Exception e)
			{
				// Only the message is logged; notices added before the failing element stay in the
				// returned list.
				LogUtils.e("[OrganizationNoticeJson]", e.getMessage());
			}
		}
		return noticeList;
	}
}
