/*
 * Parses the first page of hall posts on a pool thread. It hands the JSON to handleHallResponse
 * with both flags true and posts FirstPageFinishRunnable on every path. On success it stores the
 * raw response in the cache database under the first-page URL plus "_" plus the organization id.
 * On failure it toasts the server's errorMsg.
 */
package com.selbebex.kelu.activity;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ServerUrls;

class FirstPageParser implements Runnable {
    final FirstPageResponseHandler handler;
    final byte[] responseBytes;

    FirstPageParser(FirstPageResponseHandler handler, byte[] responseBytes) {
        this.handler = handler;
        this.responseBytes = responseBytes;
    }

    @Override
    public void run() {
        String response = new String(responseBytes);
        if (response == null || response.length() <= 0) {
            handler.activity.handler.post(new FirstPageFinishRunnable(FirstPageParser.this));
            return;
        }
        // This guards the catch so that a failure after the finish runnable was posted, such as
        // while caching, does not post it a second time.
        boolean finishPosted = false;
        try {
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
            boolean result = false;
            if (jsonObject != null && !jsonObject.isJsonNull()) {
                result = handler.activity.handleHallResponse(jsonObject, true, true);
            }
            handler.activity.handler.post(new FirstPageFinishRunnable(FirstPageParser.this));
            finishPosted = true;
            if (result) {
                TimedContent data = new TimedContent();
                data.setContent(response);
                data.setTime(System.currentTimeMillis());
                // Example: organizationId 42 gives the key queryOrganizationHallFirstPageUrl +
                // "_42", so each organization has its own cached first page.
                data.setUrl(ServerUrls.queryOrganizationHallFirstPageUrl + "_" + handler.activity.organizationId);
                handler.activity.cacheDatabase.saveCache(data);
            } else {
                String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
                // The toast is requested from this pool thread directly, not through the
                // activity's handler.
                handler.activity.app.showToast(errorMsg, false);
            }
        } catch (Exception e) {
            Log.e("OrganizationHallActivity", String.valueOf(e.getMessage()), e);
            if (!finishPosted) {
                handler.activity.handler.post(new FirstPageFinishRunnable(FirstPageParser.this));
            }
        }
    }
}
