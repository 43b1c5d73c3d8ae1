/*
 * Parses a footprint list response, updates the dynamic activity's paging fields, caches page 0
 * and posts the result through the activity's handler. It runs on the thread pool the response
 * handler gives it to, so each change to views is posted as a runnable rather than made here. A
 * true result posts a refresh, a false result posts a progress dismiss, and any exception posts a
 * dismiss-and-retry task; an empty body posts nothing.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;

import java.util.ArrayList;

class OrganizationFootprintListParser implements Runnable {
    final OrganizationFootprintListResponseHandler owner;
    final byte[] body;

    OrganizationFootprintListParser(OrganizationFootprintListResponseHandler owner, byte[] body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public void run() {
        String jsonStr = new String(this.body);
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(jsonStr).getAsJsonObject();
                if (jsonObject != null && !jsonObject.isJsonNull()) {
                    boolean isSuccess = CommonJson.parseBooleanBykey(jsonObject, "result");
                    if (isSuccess) {
                        this.owner.activity.hasMore = CommonJson.parseBooleanBykey(jsonObject,
                                "isEnd");
                        this.owner.activity.selectedIndex = CommonJson.parseIntBykey(jsonObject, "degree");
                        ArrayList<Footprint> tempFootprintList = FootprintJsonParser
                                .parseJson2FootprintBOList(jsonObject.get("messages"));
                        // Only page 0 is written to the cache database: the raw JSON string is
                        // stored with the current time under a key ending in the organization ID,
                        // e.g. ORGANIZATION_FOOTPRINT_LIST_CACHE_42 for organization 42.
                        if (this.owner.pageIndex == 0L) {
                            this.owner.activity.isActive = false;
                            TimedContent cache = new TimedContent();
                            cache.setContent(jsonStr);
                            cache.setTime(System.currentTimeMillis());
                            cache.setUrl("ORGANIZATION_FOOTPRINT_LIST_CACHE_"
                                    + this.owner.activity.organizationId);
                            this.owner.activity.cacheDb.saveCache(cache);
                        }
                        // The parsed list is handed to the refresh task, which runs through the
                        // handler rather than on this thread.
                        this.owner.activity.handler.post(new FootprintRefreshTask(this, tempFootprintList));
                    } else {
                        this.owner.activity.handler.post(new ProgressDismissTask(this));
                    }
                }
            } catch (Exception ex) {
                // Any exception from parsing or from the JSON helpers lands here, including a body
                // that is not a JSON object, which makes Gson's getAsJsonObject throw.
                this.owner.activity.handler.post(new ProgressDismissRetryTask(this));
            }
        }
    }
}
