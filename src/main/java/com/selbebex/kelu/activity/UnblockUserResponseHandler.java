/*
 * Handles the reply to lifting a message block on the peer. A 200 reply with a true "result" shows
 * a success toast and removes the local block for the current uid and peerUid. It then refreshes
 * the relation state and buttons, closes the loading dialog and broadcasts an unblock-succeeded
 * action. A false result or a parse error only closes the dialog. keluOnFailure also shows a
 * timeout or server-busy toast.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class UnblockUserResponseHandler extends KeluResponseHandler {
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
                            activity.app.showToast(R.string.im_unblock_succeed, true);

                            final ShortMessageBlockManager blockManager = ShortMessageBlockManager.getInstance(activity.getApplicationContext());
                            // The local block is removed only after the server confirms, so a
                            // rejected request leaves the peer blocked locally.
                            blockManager.unBlockUser(activity.app.getUid(), activity.peerUid);
                            activity.resolveRelationState();
                            activity.updateRelationButtons();

                            if (activity.loadingDialog != null) {
                                activity.loadingDialog.dismiss();
                            }

                            Intent intent = new Intent();
                            intent.setAction("com.selbebex.kelu.im.unblock.succeed");
                            // No extras are attached, so receivers learn only that an unblock
                            // succeeded.
                            activity.sendBroadcast(intent);
                        } else {
                            if (activity.loadingDialog != null) {
                                activity.loadingDialog.dismiss();
                            }

                            int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
                        }
                    }
                }
            } catch (Exception ignored) {
                // The exception is otherwise ignored, but the loading dialog is still closed so it
                // does not stay on screen.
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
        // 408 maps to the timeout toast, and all other failure statuses map to server busy.
        if (stat == 408) {
            activity.app.showToast(R.string.err_time_out, false);
        } else {
            activity.app.showToast(R.string.err_server_busy, false);
        }
    }

    UnblockUserResponseHandler(HomePageActivity homePageActivity) {
        super();

        activity = homePageActivity;
    }
}
