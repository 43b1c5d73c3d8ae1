/*
 * Parses the stranger recommendation response on a worker thread and posts the result to the
 * activity's handler. When result is true it posts StrangerUpdateTask with the parsed list. When
 * result is false or parsing throws, it posts StrangerDismissDialogTask and shows a busy toast.
 * Unlike the friends-of-friends parser, it reads no end flag.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Stranger;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.RecommendJsonParser;

import java.util.ArrayList;

class StrangerParseTask implements Runnable {
    final StrangerResponseHandler handler;
    final int statusCode;
    final byte[] responseBody;

    StrangerParseTask(StrangerResponseHandler handler,
                      int statusCode,
                      byte[] responseBody) {
        this.handler = handler;
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        // Non-200 responses end the task without posting anything.
        if (statusCode == 200) {
            final String responseJsonStr = new String(responseBody);
            try {
                if (responseJsonStr != null) {
                    JsonElement element = new JsonParser().parse(responseJsonStr);
                    // A body that is not a JSON object throws here and takes the catch path.
                    JsonObject respObj = element.getAsJsonObject();
                    if (respObj != null && !respObj.isJsonNull()) {
                        final boolean flag = CommonJson.parseBooleanBykey(respObj,
                                "result");
                        if (flag) {
                            // 成功
                            JsonElement listEl = respObj
                                    .get("recommendStrangerList");
                            // The list is parsed here, off the UI thread, so StrangerUpdateTask
                            // only has to copy it into strangerList.
                            final ArrayList<Stranger> list = RecommendJsonParser
                                    .parseJson2RecommendStrangerList(listEl);
                            handler.activity.handler.post(new StrangerUpdateTask(this, list));
                        } else {
                            // 失败
                            handler.activity.handler.post(new StrangerDismissDialogTask(this));
                            // The toast is requested straight from this worker thread after the
                            // dismiss task is posted.
                            handler.activity.application.showToast(R.string.err_server_busy, false);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from a malformed body, ends the same way as a false
                // result.
                handler.activity.handler.post(new StrangerDismissDialogTask(this));
                handler.activity.application.showToast(R.string.err_server_busy, false);
            }
        }
    }
}
