/*
 * Handles the server reply to blacklisting a user from the home page. On a 200 reply whose JSON
 * has a true "result", it records the returned "blackUid" in the local blacklist and removes that
 * user from the local friend list, both under the current uid from activity.app. It then shows a
 * success toast, refreshes the activity's relation state and buttons, closes the loading dialog
 * and broadcasts the uid. A false result or a parse error only closes the loading dialog.
 * keluOnFailure also closes the dialog and shows a timeout or server-busy toast.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class BlackFriendResponseHandler extends KeluResponseHandler {
    final HomePageActivity activity;

    @Override
    public void keluOnSuccess(int statu, Header[] heards, byte[] body) {
        if (statu == 200) {
            try {
                String responseJson = new String(body);
                if (responseJson != null) {
                    final JsonParser parser = new JsonParser();

                    final JsonObject jsonObject = parser.parse(responseJson).getAsJsonObject();
                    if (jsonObject != null && !jsonObject.isJsonNull()) {
                        if (CommonJson.parseBooleanBykey(jsonObject, "result")) {

                            // The blacklisted uid is read from the reply rather than taken from
                            // activity.peerUid.
                            final int userId = CommonJson.parseIntBykey(jsonObject, "blackUid");
                            BlackListDb.getInstance(activity.getApplicationContext()).saveBlackList(activity.app.getUid(), userId);
                            UserFriendManager.getInstance(activity.getApplicationContext()).delUserFriend(activity.app.getUid(), userId);

                            activity.app.showToast(R.string.homepage_blackfriend_success, true);
                            // The local tables are written first, then the activity recomputes its
                            // relation state and redraws its buttons.
                            activity.resolveRelationState();
                            activity.updateRelationButtons();
                            if (activity.loadingDialog != null) {
                                activity.loadingDialog.dismiss();
                            }

                            Intent intent = new Intent();
                            intent.setAction("com.selbebex.kelu.blackfriend.success");
                            intent.putExtra("BLACK_DEL_UID", userId);
                            // The uid goes in the BLACK_DEL_UID extra, the same key the
                            // delete-friend and recover-friend broadcasts use under their own
                            // actions.
                            activity.sendBroadcast(intent);
                        } else {
                            if (activity.loadingDialog != null) {
                                activity.loadingDialog.dismiss();
                            }

                        }
                    }
                }
            } catch (Exception e) {
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void keluOnFailure(int stat, Header[] heards, byte[] body, Throwable error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        // 408 is HTTP Request Timeout, so it gets the timeout toast; every other failure status
        // falls back to the server-busy message.
        if (stat == 408) {
            activity.app.showToast(R.string.err_time_out, false);
        } else {
            activity.app.showToast(R.string.err_server_busy, false);
        }

    }

    BlackFriendResponseHandler(HomePageActivity homePageActivity) {
        super();

        activity = homePageActivity;
    }
}
