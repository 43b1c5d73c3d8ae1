/*
 * Parses the organization main-info body on a pool thread and fills OrganizationActivity through
 * parseOrganizationInfo. It posts OrganizationRefreshDoneTask once on every path. On success it
 * also posts OrganizationInfoShowTask and saves the raw JSON with the current time and the
 * main-info URL in the cache database. When parsing reports failure it shows the errorMsg value as
 * a toast.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ServerUrls;

class OrganizationInfoParseTask implements Runnable {
    final OrganizationInfoCallback parent;
    final byte[] responseBody;

    OrganizationInfoParseTask(OrganizationInfoCallback organizationInfoCallback, byte[] body) {
        parent = organizationInfoCallback;
        responseBody = body;
    }

    @Override
    public void run() {
        boolean success = false;
        // Records that the done task was already posted, so an exception thrown after it, such as
        // from the cache save or the toast, does not post it twice.
        boolean refreshPosted = false;
        String jsonStr = new String(responseBody);
        // An empty body only resets requesting and the dialog.
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JsonElement element = new JsonParser().parse(jsonStr);
                JsonObject rootJson = element.getAsJsonObject();
                if (rootJson != null && !rootJson.isJsonNull()) {
                    success = this.parent.activity.parseOrganizationInfo(rootJson);
                }
                // Posted before the success branch so the dialog and the requesting flag are reset
                // whether parsing succeeded or not.
                this.parent.activity.handler.post(new OrganizationRefreshDoneTask(this));
                refreshPosted = true;
                if (success) {
                    this.parent.activity.handler.post(new OrganizationInfoShowTask(this));
                    TimedContent cacheObj = new TimedContent();
                    cacheObj.setContent(jsonStr);
                    cacheObj.setTime(System.currentTimeMillis());
                    cacheObj.setUrl(ServerUrls.queryOrganizationMainInfoUrl);
                    this.parent.activity.cacheDatabase.saveCache(cacheObj);
                    return;
                }
                this.parent.activity.mainApplication.showToast(CommonJson.parseStrBykey(rootJson, "errorMsg"), false);
            } catch (Exception e) {
                if (!refreshPosted) {
                    this.parent.activity.handler.post(new OrganizationRefreshDoneTask(this));
                }
            }
        } else {
            this.parent.activity.handler.post(new OrganizationRefreshDoneTask(this));
        }
    }
}
