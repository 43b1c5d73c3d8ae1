/*
 * Parses a notice list response on a worker thread and posts the outcome to the activity's handler
 * for the UI work. On success it sets loadingFinished from isEnd, turns msgs into NoticeBO
 * objects, caches the raw body for the first page and posts NoticeListUpdateRunnable. A false
 * result posts RefreshCompleteRunnable, and any exception posts RefreshCompleteAltRunnable.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.NoticeBO;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.api.json.OrganizationNoticeJsonParser;

import java.util.ArrayList;

class OrganizationNoticeParseTask implements Runnable {
    
    final OrganizationNoticeResponseHandler responseHandler;
    
    final byte[] responseBytes;
    
    OrganizationNoticeParseTask(OrganizationNoticeResponseHandler responseHandler, byte[] responseBytes) {
        this.responseHandler = responseHandler;
        this.responseBytes = responseBytes;
    }

    @Override
    public void run() {
        // Decodes with the platform default charset. An empty body posts no runnable at all.
        String result = new String(responseBytes);
        if (result != null && result.length() > 0) {
            try {
                JsonElement jsonElement = new JsonParser().parse(result);
                // getAsJsonObject throws when the body is not a JSON object, and that lands in the
                // catch below.
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null && !jsonObject.isJsonNull()) {
                    boolean success = CommonJson
                            .parseBooleanBykey(jsonObject,
                                    "result");
                    if (success) {
                        responseHandler.activity.loadingFinished = CommonJson
                                .parseBooleanBykey(jsonObject,
                                        "isEnd");
                        ArrayList<NoticeBO> noticeList = OrganizationNoticeJsonParser
                                .parseJson2OrganizationNoticeBOList(jsonObject
                                        .get("msgs"));
                        // only the first page is cached
                        if (responseHandler.msgId == 0) {
                            TimedContent cachedData = new TimedContent();
                            cachedData.setContent(result);
                            cachedData.setTime(System.currentTimeMillis());
                            // The cache key joins a fixed prefix with organizationId, so each
                            // organization has its own key; the save runs on this worker thread.
                            cachedData.setUrl("ORGANIZATION_NOTICE_LIST_CACHE_"
                                            + responseHandler.activity.organizationId);
                            responseHandler.activity.cacheDatabase.saveCache(cachedData);
                        }
                        responseHandler.activity.handler
                                .post(new NoticeListUpdateRunnable(this,
                                        noticeList));
                    } else {
                        responseHandler.activity.handler.post(new RefreshCompleteRunnable(this));
                    }
                }
            } catch (Exception e) {
                // Any exception ends in this separate completion runnable, whether from a
                // malformed body, the list parser or the cache write.
                responseHandler.activity.handler.post(new RefreshCompleteAltRunnable(this));
            }
        }
    }
}
