/*
 * Handles the server reply to a like request sent by FootprintLikeClickListener. Only HTTP 200
 * bodies are read. The JSON "result" flag and "errorCode" choose one branch. On success it marks
 * the in-memory footprint and the stored IMFootprint as liked, then broadcasts the like. An
 * already-liked error only brings the stored record in line. Expired, replaced and other errors
 * each show a toast. Any exception while parsing is caught and dropped.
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

class FootprintLikeResponseHandler extends KeluResponseHandler {

    /**
     * The ID is kept apart from the Footprint, so the database lookup and the broadcast still have
     * it when footprint is null.
     */
    final long footprintId;
    final Footprint footprint;
    final FootprintLikeClickListener likeListener;
    FootprintLikeResponseHandler(FootprintLikeClickListener likeListener, Footprint footprint, long footprintId){
        this.likeListener = likeListener;
        this.footprint = footprint;
        this.footprintId = footprintId;
    }
    @Override
    public void keluOnFailure(int statusCode,Header[] headers,
                              byte[] responseBody, Throwable error) {

    }
    @Override
    public void keluOnSuccess(int statusCode,Header[] headers,
                              byte[] responseBody) {
        if (statusCode == 200) {
            String result = new String(responseBody);
            if (result == null) return;
            try {
                JsonParser parser = new JsonParser();
                // Gson throws if the body is not JSON or is not an object. The catch below absorbs
                // this, and nothing is changed.
                JsonObject jsonObject = parser.parse(result).getAsJsonObject();
                if (jsonObject == null || jsonObject.isJsonNull()) return;
                // errorCode only matters when result is false, because the success branch is
                // tested first.
                boolean requestSucceed = CommonJson.parseBooleanBykey(jsonObject, "result");
                int errorCode = CommonJson.parseIntBykey(jsonObject, "errorCode");
                if (requestSucceed) {
                    if (footprint != null) {
                        footprint.setLike(true);
                    }
                    IMFootprintManager manager = IMFootprintManager.getInstance(likeListener.footprintActivity.app);
                    IMFootprint footprint2 = manager.getIMFootprint(footprintId);
                    // The stored record is written only if it exists and is not yet liked, so rows
                    // that are already in step or are absent cause no save.
                    if (footprint2 != null && !footprint2.getIsLike()) {
                        footprint2.setIsLike(true);
                        manager.saveIMFootprint(footprint2);
                    }
                    // Receivers get the footprint ID and this activity's class name as the source
                    // of the like.
                    Intent intent = new Intent();
                    intent.putExtra("FOOT_PRINT_ID", footprintId);
                    intent.putExtra("FOOTPRINT_LIKE_SOURCE", LocalOrganizationFootprintActivity.class.getCanonicalName());
                    intent.setAction("com.selbebex.kelu.footprint.like.success");
                    likeListener.footprintActivity.sendBroadcast(intent);
                } else if (errorCode == ErrorCodes.ERR_MSG_LIKED) {
                    // The server says the footprint was already liked. Only local storage is
                    // updated; no broadcast is sent.
                    IMFootprintManager manager = IMFootprintManager.getInstance(likeListener.footprintActivity.app);
                    IMFootprint footprint2 = manager.getIMFootprint(footprintId);
                    if (footprint2 != null && !footprint2.getIsLike()) {
                        footprint2.setIsLike(true);
                        manager.saveIMFootprint(footprint2);
                    }
                } else if (errorCode == ErrorCodes.ERR_MSG_EXPIRED) {
                    likeListener.footprintActivity.app.showToast(R.string.err_footprint_expired_tip, false);
                } else if (errorCode == ErrorCodes.ERR_MSG_REPLACED) {
                    likeListener.footprintActivity.app.showToast(R.string.err_footprint_replaced_tip, false);
                } else {
                    // Any other error code, including ones not listed here, falls back to a
                    // generic server-busy toast.
                    likeListener.footprintActivity.app.showToast(R.string.err_server_busy, false);
                }
            } catch (Exception e) {
            }
        }
    }

}
