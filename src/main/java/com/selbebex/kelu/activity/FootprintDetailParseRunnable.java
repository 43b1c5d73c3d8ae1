/*
 * Parses one page of a footprint's drifting-zone list on a worker thread and sends the results
 * back through the activity's handler. It reads result, isEnd, lessMsgID and zones from the JSON
 * body and updates the activity's paging fields. On a refresh it broadcasts the distance, and it
 * caches only the first page. Parsed zones go to FootprintDetailUpdateRunnable; a false result
 * posts RemoveFooterOnEmptyRunnable; any exception posts RemoveFooterOnExceptionRunnable. The
 * loading flag is cleared on every path.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import java.util.ArrayList;

class FootprintDetailParseRunnable implements Runnable {
    final FootprintDetailResponseHandler handler;
    final int statusCode;
    final byte[] body;

    FootprintDetailParseRunnable(FootprintDetailResponseHandler handler, int statusCode,
                                 byte[] body) {
        this.handler = handler;
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            // Any other status skips parsing entirely and posts nothing; only the finally block
            // runs.
            if (statusCode == 200) {
                String response = new String(body);
                if (response != null) {
                    JsonObject zfpJson = new JsonParser().parse(response).getAsJsonObject();
                    if (zfpJson != null && !zfpJson.isJsonNull()) {
                        boolean result = CommonJson.parseBooleanBykey(zfpJson, "result");
                        if (result) {
                            // This must be read before lastMsgId is overwritten just below: a zero
                            // id means this request fetched the first page, which decides whether
                            // the response is cached.
                            boolean firstPage = handler.activity.lastMsgId == 0;
                            // hasMore is the inverse of the "isEnd" value the server sends.
                            handler.activity.hasMore = !CommonJson.parseBooleanBykey(zfpJson,
                                    "isEnd");
                            // After this is stored, a later response sees a non-zero id and is not
                            // treated as the first page, unless the server sent 0.
                            handler.activity.lastMsgId = CommonJson.parseLongBykey(zfpJson,
                                    "lessMsgID");
                            // Only refresh requests broadcast the distance, tagged with the root
                            // message id, to any registered receiver.
                            if (handler.refresh) {
                                double distance = CommonJson.parseDoubleBykey(zfpJson, "distance");
                                Intent intent = new Intent();
                                intent.setAction("com.selbebex.kelu.footprint.driftingzone.distance.refresh");
                                intent.putExtra("FOOT_PRINT_ROOTMSG_ID",
                                        handler.activity.rootMsgId);
                                intent.putExtra("FOOTPRINT_ROOTMSG_FLOAT_DISTANCE",
                                        distance);
                                handler.activity.sendBroadcast(intent);
                            }
                            // Only the first page of results is cached
                            if (firstPage) {
                                TimedContent timedContent = new TimedContent();
                                timedContent.setContent(response);
                                timedContent.setTime(System.currentTimeMillis());
                                // The cache key is the fixed prefix plus the root message id, so
                                // each root message has its own key; the raw response string is
                                // stored with the current time.
                                timedContent.setUrl("FOOTPRINT_DRIFTING_ZONE_CACHE_"
                                        + handler.activity.rootMsgId);
                                handler.activity.cacheDb.saveCache(timedContent);
                            }
                            // The JSON is parsed here on the worker thread; only the list update
                            // is handed to the activity's handler.
                            ArrayList<Zone> zones = ZoneJsonParser.parseJson2ZoneBOList(zfpJson.get("zones"));
                            handler.activity.handler.post(new FootprintDetailUpdateRunnable(this,
                                    zones));
                        } else {
                            handler.activity.handler
                                    .post(new RemoveFooterOnEmptyRunnable(this));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON, a null body or a cache error ends up here, and only the footer is
            // removed. Paging fields set before the failure keep their new values.
            handler.activity.handler.post(new RemoveFooterOnExceptionRunnable(this));
        } finally {
            // Cleared whatever the outcome, including non-200 responses and exceptions.
            handler.activity.loading = false;
        }
    }
}
