/*
 * Parses a check-out response on a background thread. When result is true, it deletes the stored
 * membership for the returned uid and the hall's organizationId, sets joined to false and posts
 * CheckOutSuccessRunnable. Otherwise it posts CheckOutErrorRunnable with the server's errorMsg,
 * and both go through activity.handler.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.service.json.CommonJson;

/**
 * 圈子退出---处理数据
 */
class OrganizationCheckOutParser implements Runnable {
    /**
     * The activity reached through this handler supplies the context, the handler and the
     * organization id.
     */
    final HallJoinResponseHandler owner;
    final byte[] responseBytes;

    OrganizationCheckOutParser(HallJoinResponseHandler owner, byte[] responseBytes) {
        this.owner = owner;
        this.responseBytes = responseBytes;
    }

    @Override
    public void run() {
        String response = new String(responseBytes);
        if (response == null || response.length() <= 0) {
            // An empty body returns with nothing posted, so the loading dialog is not closed on
            // this path.
            return;
        }
        // Any parse or database failure is swallowed below: no runnable is posted and nothing is
        // logged.
        try {
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
            if (jsonObject == null || jsonObject.isJsonNull()) {
                return;
            }
            int uid = CommonJson.parseIntBykey(jsonObject, "uid");
            boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
            if (result) {
                UserOrganizationManager userOrganizationManager = UserOrganizationManager
                        .getInstance(owner.activity.getApplicationContext());
                userOrganizationManager.deleteUserOrganizationDataByUid(uid, owner.activity.organizationId);
                // joined is cleared before posting so that the success runnable's updateTitle sees
                // the new state.
                owner.activity.joined = false;
                owner.activity.handler.post(new CheckOutSuccessRunnable(OrganizationCheckOutParser.this));
            } else {
                String errorMsg = CommonJson.parseStrBykey(jsonObject, "errorMsg");
                owner.activity.handler.post(new CheckOutErrorRunnable(OrganizationCheckOutParser.this, errorMsg));
            }
        } catch (Exception e) {
            /* ignored */
        }
    }
}
