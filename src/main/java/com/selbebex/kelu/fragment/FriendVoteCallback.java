/*
 * Handles the server's reply to casting a vote. A 200 response whose JSON result is true
 * increments the user's joined-vote count through the application. A false result shows the
 * errorMsg text as a toast when it is present. Transport failures show a generic network error
 * toast instead.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class FriendVoteCallback extends KeluResponseHandler {

    final FriendFragment friendFragment;

    FriendVoteCallback(final FriendFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Success callbacks with a status other than 200 do nothing, and any parse exception
            // is swallowed, so neither a toast nor a count change follows.
            if (statusCode == HttpStatus.SC_OK) {
                String responseStr = new String(responseBody);
                if (responseStr != null) {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject rootObject = jsonParser.parse(responseStr).getAsJsonObject();
                    if (rootObject != null && !rootObject.isJsonNull()) {
                        boolean result = CommonJson
                                .parseBooleanBykey(rootObject, "result");
                        if (result) {
                            // The count is kept per uid; this branch does not redraw the vote row.
                            friendFragment.app.addUserJoinedVoteCount(friendFragment.app.getUid());
                        } else {
                            String errorMsg = CommonJson.parseStrBykey(rootObject,
                                    "errorMsg");
                            if (errorMsg != null && !"".equals(errorMsg)) {
                                friendFragment.app.showToast(errorMsg, false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] errorResponse,
            Throwable e) {
        friendFragment.app.showToast(R.string.err_network_normal, false);
    }
}
