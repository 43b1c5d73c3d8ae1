/*
 * Parses one page of replies on a worker thread for ReplyListCallback. On a true result it stores
 * isEnd and posts ReplyPageShowTask with the parsed replies. A false result posts
 * ReplyPageEmptyTask, and a thrown exception posts ReplyPageFailTask. Unlike ReplyListParseTask,
 * it neither reads the post nor writes the cache.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.OrganizationPostReply;
import com.selbebex.kelu.service.footprint.JsonHelper;

import java.util.ArrayList;

class ReplyPageParseTask implements Runnable {
    final ReplyListCallback handler;
    final byte[] body;
    ReplyPageParseTask(ReplyListCallback callback, byte[] bodyBytes){
        handler = callback;
        body = bodyBytes;
    }
    @Override
    public void run() {
        String json = new String(body);
        // A non-empty body always ends in one posted follow-up task, because getAsJsonObject
        // throws rather than returning null; an empty body posts none.
        if (json != null && json.length() > 0) {
            JsonParser parser = null;
            JsonObject jsonObject;
            try {
                parser = new JsonParser();
                jsonObject = parser.parse(json).getAsJsonObject();
                if (jsonObject != null && !jsonObject.isJsonNull()) {
                    boolean result = JsonHelper.CommonJson.parseBooleanBykey(jsonObject, "result");
                    if (result) {
                        // Set before the show task is posted, so LastItemListener stops requesting
                        // pages once the server reports the end.
                        handler.activity.isEnd = JsonHelper.CommonJson.parseBooleanBykey(jsonObject, "isEnd");
                        JsonElement repliesElement = jsonObject.get("replies");
                        final ArrayList<OrganizationPostReply> replies = JsonHelper.OrgReplyJsonParser
                                .parseJson2OrganizationPostCommentList(repliesElement);
                        handler.activity.handler.post(new ReplyPageShowTask(this, replies));
                    } else {
                        handler.activity.handler.post(new ReplyPageEmptyTask(this));
                    }
                }
            } catch (Exception e) {
                handler.activity.handler.post(new ReplyPageFailTask(this));
            }
        }
    }
}
