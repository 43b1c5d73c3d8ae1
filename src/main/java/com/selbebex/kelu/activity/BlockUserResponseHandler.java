/*
 * Handles the server reply to blocking the peer's short messages from the home page. A 200 reply
 * with a true "result" shows a success toast and records the block locally for activity.selfUid
 * and activity.peerUid. It then refreshes the relation state and buttons and broadcasts a
 * block-succeeded action. A false result shows a failure toast instead. Unlike the sibling
 * handlers, this one closes the loading dialog once, after the whole success path.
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

class BlockUserResponseHandler extends KeluResponseHandler {
    final HomePageActivity activity;

    @Override
    public void keluOnSuccess(int statu, Header[] heardes, byte[] body) {
        if (statu == 200) {
            String responseJson = new String(body);
            if (responseJson != null) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(responseJson).getAsJsonObject();
                    if (jsonObject != null && !jsonObject.isJsonNull()) {
                        if (CommonJson.parseBooleanBykey(jsonObject, "result")) {
                            activity.app.showToast(R.string.im_block_succeed, true);

                            final ShortMessageBlockManager blockManager = ShortMessageBlockManager.getInstance(activity.getApplicationContext());
                            // The block is stored locally only after the server confirms it, so a
                            // rejected request leaves the local block table unchanged.
                            blockManager.blockUser(activity.selfUid, activity.peerUid);
                            activity.resolveRelationState();
                            activity.updateRelationButtons();

                            Intent intent = new Intent();
                            intent.setAction("com.selbebex.kelu.im.block.succeed");
                            // The broadcast carries no extras, so receivers learn only that a
                            // block succeeded, not which user was blocked.
                            activity.sendBroadcast(intent);

                        } else {
                            activity.app.showToast(R.string.err_im_block_failed, false);
                            int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        // This sits after the status check and the try block, so it runs whether the status was
        // 200 or not and whether parsing succeeded or threw.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void keluOnFailure(int stat, Header[] heards, byte[] body, Throwable error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        // 408 maps to the timeout toast, and any other failure status shows the server-busy
        // message.
        if (stat == 408) {
            activity.app.showToast(R.string.err_time_out, false);
        } else {
            activity.app.showToast(R.string.err_server_busy, false);
        }

    }

    BlockUserResponseHandler(HomePageActivity homePageActivity) {
        super();

        activity = homePageActivity;
    }
}
