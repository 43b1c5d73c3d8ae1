/*
 * Response handler for a request made by OrganizationCreatedActivity. It parses a 200 body as JSON
 * and reads its result key, and reads errorCode when result is false. It changes no activity
 * state.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class CreatedResultCallback extends KeluResponseHandler {
    final OrganizationCreatedActivity activity;

    CreatedResultCallback(OrganizationCreatedActivity organizationCreatedActivity) {
        activity = organizationCreatedActivity;
    }

    @Override
    public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
    }

    @Override
    public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // Any exception from decoding or parsing the body is caught and dropped.
        try {
            if (arg0 == 200) {
                String jsonString = new String(arg2);
                if (jsonString != null) {
                    JsonElement element = new JsonParser().parse(jsonString);
                    JsonObject resultJson = element.getAsJsonObject();
                    // A body that parses to a non-object throws from getAsJsonObject and is
                    // handled by the catch.
                    if (resultJson == null || resultJson.isJsonNull()) {
                        return;
                    }
                    if (!CommonJson.parseBooleanBykey(resultJson, "result")) {
                        CommonJson.parseIntBykey(resultJson, "errorCode");
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
