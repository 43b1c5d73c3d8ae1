/*
 * Turns Gson comment data into Comment beans. The list method walks an array, passes each non-null
 * element to the single-comment parser and keeps each non-null result. The single parser requires
 * five members, builds the author through UserJsonParser.parseJson2UserInfo and then fills the
 * optional recipient name and more-replies flag. Failures are logged under the
 * "[ZoneMsgReplyJson]" tag; the list method then returns what it has gathered and the single
 * parser returns null.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.Comment;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;

public class ZoneReplyJsonParser
{

	// 针对不同key的保留字段
	public static final String REPLY_REPLY_ID = "replyID";
	public static final String REPLY_AUTHOR = "author";
	public static final String REPLY_IS_END = "isEnd";
	public static final String REPLY_LIST = "replies";
	public static final String REPLY_ROOT_MSG_ID = "rootMsgID";
    // 非会员UID to 非会员私信短息SmsID的映射关系
	public static final String REPLY_STRANGER_UID_2_SMSID = "returnUserID2SmsIDMap";

	public static ArrayList<Comment> parseJson2FootprintCommentBOList(JsonElement json)
	{
		// Null or JSON null input returns this empty list rather than null.
		ArrayList<Comment> footprintCommentsList = new ArrayList<Comment>();
		if((null != json)&&(!json.isJsonNull()))
		{
			try
			{
				// A non-array input throws here, leaving the list empty after the catch logs it.
				JsonArray jsonArray = json.getAsJsonArray();
				for(JsonElement commentEle:jsonArray)
				{
					if((null != commentEle)&&(!commentEle.isJsonNull()))
					{
						// A non-object element throws, which stops the loop; comments parsed
						// before it are still returned.
						JsonObject oneCommentJson = commentEle.getAsJsonObject();
						Comment zoneReplyBO = parseJson2FootprintCommentBO(oneCommentJson);
						// Comments missing a required member come back null and are skipped
						// silently.
						if(null != zoneReplyBO)
						{
							footprintCommentsList.add(zoneReplyBO);
						}
					}
				}
			}
			catch(Exception e)
			{
			    LogUtils.e("[ZoneMsgReplyJson]", e.getMessage());
			}
		}
		return footprintCommentsList;
	}
	
	
	/* Parses one comment: "id", "author" (a user object), "content", "type"
	 * and "toUid" are required, "toUserName" and "hasMore" are optional.
	 */
	public static Comment parseJson2FootprintCommentBO(JsonObject footprintCommentJson)
	{
		if((null != footprintCommentJson)&&(!footprintCommentJson.isJsonNull()))
		{
			try
			{
				JsonElement id = footprintCommentJson.get("id"); 
				JsonElement author= footprintCommentJson.get("author");
				JsonElement content = footprintCommentJson.get("content");
				JsonElement type = footprintCommentJson.get("type");
				JsonElement to_uid = footprintCommentJson.get("toUid");
				JsonElement to_user_name = footprintCommentJson.get("toUserName");
				JsonElement has_more = footprintCommentJson.get("hasMore");
				// post time and time passed are not attached.
				if((null == id)||id.isJsonNull())
				{
					return null;
				}
				
				if((null == author)||author.isJsonNull())
				{
					return null;
				}
				if((null == content)||content.isJsonNull())
				{
					return null;
				}
				
				if((null == type)||type.isJsonNull())
				{
					return null;
				}
				
				if((null == to_uid)||to_uid.isJsonNull())
				{
					return null;
				}
				
				Comment bo = new Comment();
				long commentID =  id.getAsLong();
				// The author must be a JSON object; a primitive "author" throws and the comment
				// becomes null.
				JsonObject authorJsonObject =  author.getAsJsonObject();
				UserInfo2 reply_author = UserJsonParser.parseJson2UserInfo(authorJsonObject);
				// If the author cannot be parsed into a user, the whole comment is discarded.
				if ((null == reply_author))
				{
					return null;
				}
				String comment = content.getAsString();
				int typeInt = type.getAsInt();
				// toUid is read as an int, while the comment ID is read as a long.
				int toUid = to_uid.getAsInt();
				
				bo.setCommentID(commentID);
				bo.setReplyAuthor(reply_author);
				bo.setComment(comment);
				bo.setType(typeInt);
				bo.setToUid(toUid);
				// When "hasMore" is absent, the Comment keeps whatever default it was constructed
				// with.
				if((null != has_more)&&(!has_more.isJsonNull()))
				{
					bo.setHasMore(has_more.getAsBoolean());
				}
				// set the recipient's name
				if((null != to_user_name)&&(!to_user_name.isJsonNull()))
				{
					String recipientName = to_user_name.getAsString();
					bo.setToUserName(recipientName);
				}
				return bo;
				
			}
			catch(Exception e)
			{
			    LogUtils.e("[ZoneMsgReplyJson]", e.getMessage());
			}
		}
		return null;
	}
}
