/*
 * Parses an already built JSON object into OrganizationActivity fields on the thread that runs it,
 * then posts OrganizationInfoUiUpdater to the handler to show them.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;

class OrganizationInfoTask implements Runnable {
    final OrganizationActivity activity;
    final JsonObject rootJson;

    OrganizationInfoTask(OrganizationActivity organizationActivity, JsonObject jsonObject) {
        activity = organizationActivity;
        rootJson = jsonObject;
    }

    @Override
    public void run() {
        this.activity.parseOrganizationInfo(rootJson);
        this.activity.handler.post(new OrganizationInfoUiUpdater(this));
    }
}
