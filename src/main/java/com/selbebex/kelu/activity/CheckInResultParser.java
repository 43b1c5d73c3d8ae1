/*
 * Parses a check-in response on a background thread and applies it. When result is true, it
 * deletes the stored membership row for the returned uid and the handler's organizationId. If the
 * activity's organization is loaded, it saves a new row built from that organization and marks the
 * activity joined. It then posts CheckInSucceedRunnable to the activity's handler. When result is
 * false, it posts DismissAndLoadRunnable with the server's errorMsg, so every UI step goes through
 * activity.handler.
 */
package com.selbebex.kelu.activity;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.json.CommonJson;

import java.util.Date;

class CheckInResultParser implements Runnable {
    final CheckInCheckOutResponseHandler handler;
    final byte[] responseBytes;

    CheckInResultParser(CheckInCheckOutResponseHandler handler, byte[] responseBytes) {
        this.handler = handler;
        this.responseBytes = responseBytes;
    }

    @Override
    public void run() {
        String response = new String(responseBytes);
        // An empty body ends the task with nothing posted, so no success or error runnable runs.
        if (response == null || response.length() <= 0) {
            return;
        }
        try {
            // getAsJsonObject throws if the text is not a JSON object; the catch below only logs
            // it.
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
            if (jsonObject == null || jsonObject.isJsonNull()) {
                return;
            }
            int uid = CommonJson.parseIntBykey(jsonObject, "uid");
            boolean result = CommonJson.parseBooleanBykey(jsonObject, "result");
            if (result) {
                long postTime = CommonJson.parseLongBykey(jsonObject, "postTime");
                Date date = new Date();
                date.setTime(postTime);
                UserOrganizationManager userOrganizationManager = UserOrganizationManager
                        .getInstance(handler.activity.getApplicationContext());
                // The old row for this uid and organization is removed before a fresh one is
                // saved, so the two do not pile up.
                userOrganizationManager.deleteUserOrganizationDataByUid(uid, handler.organizationId);
                // If the organization has not loaded, the old row is still deleted, nothing is
                // saved and joined is left as it was.
                if (handler.activity.organization != null) {
                    UserOrganization userOrgDbEntity = new UserOrganization();
                    userOrgDbEntity.setUid(uid);
                    userOrgDbEntity.setOID(handler.activity.organization.getId());
                    userOrgDbEntity.setName(handler.activity.organization.getName());
                    userOrgDbEntity.setDescription(handler.activity.organization.getDescription());
                    userOrgDbEntity.setAvatarSmall(handler.activity.organization.getAvatarSmall());
                    userOrganizationManager.saveUserOrganization(userOrgDbEntity);
                    handler.activity.joined = true;
                }
                // The success runnable is posted whether or not a new row was saved.
                handler.activity.handler.post(new CheckInSucceedRunnable(CheckInResultParser.this));
            } else {
                String errorMessage = CommonJson.parseStrBykey(jsonObject, "errorMsg");
                handler.activity.handler.post(new DismissAndLoadRunnable(CheckInResultParser.this,
                        errorMessage));
            }
        } catch (Exception e) {
            // Any failure only logs here and posts no runnable.
            Log.e("", "" + e);
        }
    }
}
