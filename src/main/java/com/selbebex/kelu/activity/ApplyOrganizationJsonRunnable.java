/*
 * Wraps a stored JsonObject so handleHallResponse can run later, for example posted to a handler,
 * with fixed flags.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;

class ApplyOrganizationJsonRunnable implements Runnable {
    final OrganizationHallActivity activity;
    final JsonObject json;

    ApplyOrganizationJsonRunnable(OrganizationHallActivity activity, JsonObject json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        // The flags passed here are true then false, unlike the first-page parser (true, true) and
        // the list parser (false, true).
        activity.handleHallResponse(json, true, false);
    }
}
