/*
 * Runs on the thread pool to read the reply to a version upload. It records the upload time on the
 * application object only when the reply's result flag is true.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.HttpStatus;

class UploadVersionParseTask implements Runnable {

    final UploadVersionResponseHandler parent;
    final int statusCode;
    final byte[] response;
    UploadVersionParseTask(UploadVersionResponseHandler parent, int statusCode, byte[] response) {
        this.parent = parent;
        this.statusCode = statusCode;
        this.response = response;
    }

    @Override
    public void run() {
        // Any other status, an unparseable body or a false result leaves the saved time unchanged
        // and reports nothing to the user, because exceptions are swallowed by the empty catch.
        if (statusCode == HttpStatus.SC_OK) {
            String responseStr = new String(response);
            if (responseStr != null) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject obj = parser.parse(responseStr).getAsJsonObject();
                    if (obj != null && !obj.isJsonNull()) {
                        // This shadows the response bytes field; here it is the result flag.
                        boolean response = CommonJson.parseBooleanBykey(obj, "result");
                        if (response) {
                            this.parent.activity.app.saveUploadUserVersionTime();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
