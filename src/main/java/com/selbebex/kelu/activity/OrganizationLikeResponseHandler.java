/*
 * Interprets the server's answer to a like request sent by OrganizationLikeClickListener. A true
 * result marks the footprint and its stored IMFootprint record as liked. It also broadcasts
 * com.selbebex.kelu.footprint.like.success with the footprint ID and this activity's class name as
 * the source. A false result is sorted by error code into either a silent local update or a toast.
 * Transport failures only show a toast, and a body that fails to parse is dropped.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.database.IMFootprintManager;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class OrganizationLikeResponseHandler extends KeluResponseHandler {
    final OrganizationLikeClickListener parent;
    final Footprint footprint;
    final long footprintId;

    OrganizationLikeResponseHandler(OrganizationLikeClickListener parent, Footprint footprint, long footprintId) {
        this.parent = parent;
        this.footprint = footprint;
        this.footprintId = footprintId;
    }

    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        // 408 gives the time-out message; every other failure status shows the server-busy
        // message.
        if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
            this.parent.activity.app.showToast(R.string.err_time_out, false);
        } else {
            this.parent.activity.app.showToast(R.string.err_server_busy, false);
        }
    }

    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        // A success callback with any status other than 200 is ignored, with no message.
        if (statusCode != HttpStatus.SC_OK) {
            return;
        }
        String jsonStr = new String(binaryData);
        if (jsonStr == null) {
            return;
        }
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(jsonStr).getAsJsonObject();
            if (jsonObject == null || jsonObject.isJsonNull()) {
                return;
            }
            boolean isSuccess = CommonJson.parseBooleanBykey(jsonObject, "result");
            // errorCode is read on every response but only consulted when result is false.
            int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
            if (isSuccess) {
                if (this.footprint != null) {
                    this.footprint.setLike(true);
                }
                IMFootprintManager imFootprintManager = IMFootprintManager.getInstance(this.parent.activity.app);
                IMFootprint imFootprint = imFootprintManager.getIMFootprint(this.footprintId);
                // The local record is written only if it exists and is not yet liked, which avoids
                // a needless save.
                if (imFootprint != null && !imFootprint.getIsLike()) {
                    imFootprint.setIsLike(true);
                    imFootprintManager.saveIMFootprint(imFootprint);
                }
                Intent intent = new Intent();
                intent.putExtra("FOOT_PRINT_ID", this.footprintId);
                intent.putExtra("FOOTPRINT_LIKE_SOURCE",
                        OrganizationDynamicActivity.class.getCanonicalName());
                intent.setAction("com.selbebex.kelu.footprint.like.success");
                this.parent.activity.sendBroadcast(intent);
            } else {
                // ERR_MSG_LIKED updates the local record as success does, marking it liked, but
                // sends no broadcast and shows no toast.
                if (errorCode == ErrorCodes.ERR_MSG_LIKED) {
                    IMFootprintManager imFootprintManager = IMFootprintManager.getInstance(this.parent.activity.app);
                    IMFootprint imFootprint = imFootprintManager.getIMFootprint(this.footprintId);
                    if (imFootprint != null && !imFootprint.getIsLike()) {
                        imFootprint.setIsLike(true);
                        imFootprintManager.saveIMFootprint(imFootprint);
                    }
                } else if (errorCode == ErrorCodes.ERR_MSG_EXPIRED) {
                    // Expired and replaced footprints each get their own toast; any other error
                    // code falls back to server busy.
                    this.parent.activity.app.showToast(R.string.err_footprint_expired_tip, false);
                } else if (errorCode == ErrorCodes.ERR_MSG_REPLACED) {
                    this.parent.activity.app.showToast(R.string.err_footprint_replaced_tip, false);
                } else {
                    this.parent.activity.app.showToast(R.string.err_server_busy, false);
                }
            }
        } catch (Exception ex) {
            // malformed responses are ignored
        }
    }
}
