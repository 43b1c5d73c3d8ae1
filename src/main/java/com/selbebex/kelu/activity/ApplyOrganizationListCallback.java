/*
 * Handles the response of an apply-organization list request for OrganizationCreatedActivity by
 * posting exactly one UI task to the activity's handler. A failure posts
 * ApplyOrganizationFailTask. A 200 body with a true result stores isEnd in needReload, parses
 * applyOrgs and posts ApplyOrganizationListUpdater. A false result posts
 * ApplyOrganizationEmptyTask, and an exception while parsing posts ApplyOrganizationErrorTask.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.ApplyOrganizationBean;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrganizationJsonParser;

import java.util.ArrayList;

import org.apache.http.Header;

class ApplyOrganizationListCallback extends KeluResponseHandler {
    final OrganizationCreatedActivity activity;
    /**
     * True when results are appended to the current list instead of replacing it; read by
     * ApplyOrganizationListUpdater.
     */
    final boolean isRefresh;

    ApplyOrganizationListCallback(OrganizationCreatedActivity organizationCreatedActivity, boolean z) {
        activity = organizationCreatedActivity;
        isRefresh = z;
    }

    @Override
    public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        this.activity.handler.post(new ApplyOrganizationFailTask(this));
    }

    @Override
    public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // Only status 200 is handled; any other code posts no task and leaves loading and the
        // footer as they are.
        if (arg0 == 200) {
            try {
                String jsonString = new String(arg2);
                if (jsonString != null) {
                    JsonElement element = new JsonParser().parse(jsonString);
                    JsonObject resultJson = element.getAsJsonObject();
                    if (resultJson == null || resultJson.isJsonNull()) {
                        return;
                    }
                    if (CommonJson.parseBooleanBykey(resultJson, "result")) {
                        this.activity.needReload = CommonJson.parseBooleanBykey(resultJson, "isEnd");
                        ArrayList<ApplyOrganizationBean> list = OrganizationJsonParser.parseJson2ApplyOrganizationBOList(resultJson.get("applyOrgs"));
                        this.activity.handler.post(new ApplyOrganizationListUpdater(this, list));
                        return;
                    }
                    this.activity.handler.post(new ApplyOrganizationEmptyTask(this));
                }
            } catch (Exception e) {
                this.activity.handler.post(new ApplyOrganizationErrorTask(this));
            }
        }
    }
}
