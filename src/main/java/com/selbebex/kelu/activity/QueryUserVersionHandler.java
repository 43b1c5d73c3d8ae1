/*
 * Handles the response to a user-version query: on a successful JSON result for the current peer
 * it saves the query time and the peer's imTypes string through the app, then posts
 * RefreshPeerStatus so updateFriendState runs on the activity's handler.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class QueryUserVersionHandler extends KeluResponseHandler {

    final IMConversationActivity activity;

    QueryUserVersionHandler(IMConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is decoded with the platform default charset and parsed as a JSON object; any
        // parse or field error is caught and the response dropped.
        String responseStr = new String(responseBody);
        if (responseStr != null) {
            try {
                JsonElement jsonElement = new JsonParser().parse(responseStr);
                JsonObject result = jsonElement.getAsJsonObject();
                if (result != null && !result.isJsonNull()) {
                    boolean succeeded = CommonJson.parseBooleanBykey(result, "result");
                    if (succeeded) {
                        int targetUid = CommonJson.parseIntBykey(result, "targetUid");
                        String imTypes = CommonJson.parseStrBykey(result, "imTypes");
                        // Replies whose targetUid differs from peerUid are ignored and nothing is
                        // saved.
                        if (targetUid == activity.peerUid) {
                            activity.app.saveQueryUserVersionTime(targetUid);
                            activity.app.saveUserVersion(targetUid, imTypes);
                            activity.handler.post(new RefreshPeerStatus(this));
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Failures are not acted on; the screen keeps its current friend state.
     */
    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody,
                              Throwable error) {

    }
}
