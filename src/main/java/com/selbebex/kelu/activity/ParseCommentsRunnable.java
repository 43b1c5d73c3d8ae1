/*
 * Runs on the thread pool and turns a comment list response into list updates, acting only on
 * status 200. It parses the JSON, stores isEnd in replyPending, and branches on result. When
 * result is true it caches and broadcasts the first page and posts the parsed comments to the UI
 * handler through UpdateCommentsRunnable. When result is false it posts ParseFailedRunnable and
 * shows an error toast. For status 200, loaded is reset under loadLock after the try block even if
 * parsing throws.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Comment;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneReplyJsonParser;
import com.selbebex.kelu.util.ErrorCodes;

import java.util.ArrayList;

/*
    回复列表::解析回复
    结束后恢复 loaded = false，为下次读取创造条件
*/

class ParseCommentsRunnable implements Runnable{
    final CommentRequestCallback callback;
    final int statusCode;
    final byte[] body;
    ParseCommentsRunnable(CommentRequestCallback callback,int statusCode, byte[] body){
        this.callback = callback;
        this.statusCode = statusCode;
        this.body = body;
    }
    @Override
    public void run() {
        // Any other status leaves loaded untouched and posts nothing to the handler.
        if (statusCode==200){
            // Decodes the body with the platform default charset.
            String content = new String(body);
            if(content!=null) {
                try{
                    // Gson throws on malformed text or a root that is not an object; the catch
                    // below swallows that, so no UI update is posted for such a body.
                    JsonObject jo = new JsonParser().parse(content).getAsJsonObject();
                    if (jo != null && !jo.isJsonNull()) {
                        boolean result = CommonJson.parseBooleanBykey(jo, "result");
                        int errorCode = CommonJson.parseIntBykey(jo, "errorCode");
                        String errorMsg = CommonJson.parseStrBykey(jo, "errorMsg");

                        // isEnd is stored even when result is false; LoadMoreCommentsListener
                        // reads it to stop paging.
                        callback.activity.replyPending = CommonJson.parseBooleanBykey(jo, "isEnd");
                        if (result) {
                            // maxReplyId 0 means this response is the first page; only that page
                            // is cached and has its count broadcast.
                            if (callback.activity.maxReplyId == 0) {
                                // 第一次下载
                                // 将数据缓存到本地
                                TimedContent tc = new TimedContent();
                                tc.setContent(content);
                                tc.setTime(System.currentTimeMillis());
                                // The cache key ties the stored body to one root message, e.g.
                                // rootMsgId 42 gives FOOTPRINT_COMMENT_CACHE_42; the whole raw
                                // JSON is stored together with the current time.
                                tc.setUrl("FOOTPRINT_COMMENT_CACHE_" + callback.activity.rootMsgId);
                                callback.activity.cacheDb.saveCache(tc);

                                //Boardcast for the count update
                                long replyCount=CommonJson.parseLongBykey(jo,"replyCount");
                                // The broadcast carries the root message id and the server's
                                // replyCount, so receivers of this action get the count without
                                // parsing the replies.
                                Intent intent=new Intent();
                                intent.setAction("com.selbebex.kelu.footprint.comment.count.refresh");
                                intent.putExtra("FOOT_PRINT_ROOTMSG_ID", callback.activity.rootMsgId);
                                intent.putExtra("FOOTPRINT_REPLY_COMMENT_COUNT",replyCount);
                                callback.activity.sendBroadcast(intent);
                            }

                            ArrayList<Comment> commentbos = ZoneReplyJsonParser.parseJson2FootprintCommentBOList(jo.get("replies"));
                            // Comments are parsed here, off the UI thread; only the resulting list
                            // is handed to the handler for the view changes.
                            callback.activity.handler.post(new UpdateCommentsRunnable(this,commentbos));
                        } else {
                            callback.activity.handler.post(new ParseFailedRunnable(this));
                            // ErrorCodes turns a known errorCode into a message; when it yields
                            // null, the server's own errorMsg text is shown instead.
                            String errMsg = ErrorCodes.errMsg(errorCode, callback.activity.app);
                            if (errMsg != null) {
                                callback.activity.app.showToast(errMsg, false);
                            } else {
                                callback.activity.app.showToast(errorMsg, false);
                            }
                        }
                    }
                } catch (Exception e){
                    // return to normal
                }
                // Runs after the try block, so a parsing exception still frees the guard and lets
                // the next refresh or load-more start.
                callback.activity.loadLock.lock();
                callback.activity.loaded = false;
                callback.activity.loadLock.unlock();
            }
        }
    }
};
