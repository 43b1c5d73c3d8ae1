/*
 * Parses a comment-list response on a pool thread and hands results back through the activity's
 * handler; only a 200 response is parsed. On a true result it stores the end flag, caches and
 * broadcasts the first page, and posts CommentListApplier; a false result or a parse error posts a
 * footer remover.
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

class CommentListParser implements Runnable {

		final CommentListResponseHandler handler;
		final int statusCode;
		final byte[] responseBody;
		CommentListParser(CommentListResponseHandler handler, int statusCode, byte[] responseBody){
			this.handler = handler;
			this.statusCode = statusCode;
			this.responseBody = responseBody;
		}
		
		@Override
		public void run() {
			if (statusCode == 200) {
				String str = new String(responseBody);
				if (str != null) {
					try {
						JsonObject commentsJson = new JsonParser().parse(str)
								.getAsJsonObject();
						if (commentsJson != null
								&& !commentsJson.isJsonNull()) {
							boolean result = CommonJson.parseBooleanBykey(
									commentsJson, "result");
							int errorCode = CommonJson.parseIntBykey(commentsJson, "errorCode");
							String errorMsg = CommonJson.parseStrBykey(commentsJson,"errorMsg");
							if (result) {
								// The server's isEnd flag is kept in loadingFootprint, and
								// CommentLoadMoreListener starts no further load while it is true.
								handler.activity.loadingFootprint =  CommonJson.parseBooleanBykey(commentsJson, "isEnd");
								
								// Only a fresh load is cached and broadcast, so the cache holds a
								// first page and the total is refreshed once per fresh load.
								if(!handler.append){
									TimedContent cache = new TimedContent();
									cache.setContent(str);
									cache.setTime(System.currentTimeMillis());
									// The key is per root message: rootMsgId 42 gives
									// FOOTPRINT_COMMENT_CACHE_42.
									cache.setUrl("FOOTPRINT_COMMENT_CACHE_"+handler.activity.rootMsgId);
									handler.activity.database.saveCache(cache);
									long totalCount = CommonJson.parseLongBykey(commentsJson, "replyCount");
									//发广播更新总评论数
									Intent intent = new Intent();
									// Receivers of this action get the footprint id and the total
									// reply count read from replyCount.
									intent.setAction("com.selbebex.kelu.footprint.comment.count.refresh");
									intent.putExtra("FOOT_PRINT_ID",handler.activity.footprintId);
									intent.putExtra("FOOTPRINT_REPLY_COMMENT_COUNT", totalCount);
									handler.activity.sendBroadcast(intent);
								}
								
								ArrayList<Comment> comments = ZoneReplyJsonParser.parseJson2FootprintCommentBOList(commentsJson.get("replies"));
								
								handler.activity.handler.post(new CommentListApplier(this,comments));
							} else {
								handler.activity.handler.post(new LoadingFooterRemover(this));
								// A message known for the error code is preferred; otherwise the
								// server's own errorMsg is shown.
								String errMsg = ErrorCodes.errMsg(
										errorCode, handler.activity.app);
								if (errMsg != null) {
									handler.activity.app.showToast(errMsg,
											false);
								} else {
									handler.activity.app.showToast(errorMsg,
											false);
								}
							}
						}
					} catch (Exception e) {
						handler.activity.handler.post(new ErrorFooterRemover(this));
					} finally {
						// Reset in finally so the flag clears after success, server error or
						// exception alike.
						handler.activity.loadingReplies = false;
					}
				}
			}

		}
	}
