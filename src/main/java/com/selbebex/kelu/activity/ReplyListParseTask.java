/*
 * Parses the body of a full reply-list response, which also carries the post itself. On a true
 * result it stores isEnd and the parsed post on the activity and parses the replies. It caches the
 * raw JSON under a per-post key with the current time, then posts ReplyListShowTask with the
 * degree and anonymity flags. A false result posts ReplyListErrorTask with the server's code and
 * message, and a thrown exception posts ReplyListFailTask.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.OrganizationPostReply;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.footprint.JsonHelper;

import java.util.ArrayList;

class ReplyListParseTask implements Runnable {
    final ReplyListResponseHandler owner;
    final byte[] body;
    ReplyListParseTask(ReplyListResponseHandler responseHandler, byte[] bytes){
        owner = responseHandler;
        body = bytes;
    }
    @Override
    public void run() {
        // new String(body) never returns null and decodes with the platform default charset, so
        // only the length check matters; an empty body leads to no posted task.
        String json = new String(body);
        if (json != null && json.length() > 0) {
            JsonParser parser = null;
            JsonObject jsonObject;
            try {
                parser = new JsonParser();
                jsonObject = parser.parse(json).getAsJsonObject();
                if (jsonObject != null && !jsonObject.isJsonNull()) {
                    boolean result = JsonHelper.CommonJson.parseBooleanBykey(jsonObject, "result");
                    if (result) {
                        // Both fields are set before ReplyListShowTask is posted, so its bindPost
                        // and later paging see the new values.
                        owner.activity.isEnd = JsonHelper.CommonJson.parseBooleanBykey(jsonObject, "isEnd");
                        JsonElement threadElement = jsonObject.get("thread");
                        boolean isAnonymous = JsonHelper.CommonJson.parseBooleanBykey(jsonObject, "isAnonymous");
                        int degree = JsonHelper.CommonJson.parseIntBykey(jsonObject, "degree");
                        owner.activity.post = JsonHelper.OrgPostJsonParser.parseJson2OrganizationPostBO(threadElement);
                        JsonElement repliesElement = jsonObject.get("replies");
                        final ArrayList<OrganizationPostReply> replies = JsonHelper.OrgReplyJsonParser.parseJson2OrganizationPostCommentList(repliesElement);
                        TimedContent cache = new TimedContent();
                        cache.setContent(json);
                        cache.setTime(System.currentTimeMillis());
                        // The key is the fixed prefix plus postId, so cached entries are kept per
                        // post.
                        cache.setUrl("ORGANIZATION_POST_REPLY_LIST_CACHE_"+owner.activity.postId);
                        owner.activity.cacheDatabase.saveCache(cache);
                        owner.activity.handler.post(new ReplyListShowTask(this, degree, isAnonymous, replies));
                    } else {
                        int errorCode = JsonHelper.CommonJson.parseIntBykey(jsonObject, "errorCode");
                        String errorMsg = JsonHelper.CommonJson.parseStrBykey(jsonObject, "errorMsg");
                        owner.activity.handler.post(new ReplyListErrorTask(this, errorCode, errorMsg));
                    }
                }
            } catch (Exception e) {
                owner.activity.handler.post(new ReplyListFailTask(this));
            }
        }
    }
}
