/*
 * Parses the response to a rank claim off the main thread and posts the outcome to the activity's
 * handler. On success it records the rank as myRank and runs OrgDetailAdminGuideRunnable. A false
 * result shows the server's errorMsg, and any parse exception shows a generic failure toast.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;

class OrgDetailJsonParseTask implements Runnable {
    final OrgDetailJsonResponseHandler handler;
    final byte[] responseBytes;

    OrgDetailJsonParseTask(OrgDetailJsonResponseHandler handler, byte[] bytes) {
        this.handler = handler;
        this.responseBytes = bytes;
    }

    @Override
    public void run() {
        // The bytes are decoded with the platform default charset. An empty body does nothing, so
        // no toast appears.
        String jsonString = new String(responseBytes);
        if (jsonString != null && jsonString.length() > 0) {
            try {
                JsonParser parser = new JsonParser();
                JsonObject jsonObj = parser.parse(jsonString)
                        .getAsJsonObject();

                if (jsonObj != null && !jsonObj.isJsonNull()) {
                    boolean result = CommonJson.parseBooleanBykey(jsonObj,
                            "result");
                    if (result) {
                        // myRank is written here on the worker thread, before the UI update is
                        // posted.
                        handler.activity.myRank = handler.rank;
                        handler.activity.handler.post(new OrgDetailAdminGuideRunnable(this));
                    } else {
                        String errorMsg = CommonJson.parseStrBykey(jsonObj,
                                "errorMsg");
                        handler.activity.handler.post(new ShowErrorMessageRunnable(this, errorMsg));
                    }
                }
            } catch (Exception e) {
                handler.activity.handler.post(new ShowDataFailToastRunnable(this));
            }
        }
    }
}
