/*
 * Handles the server's reply to posting a new footprint or replacing an existing one, broadcasting
 * the outcome together with the FootprintManager's footprintPostActivity so the posting screen can
 * react. On failure the owner's original footprint is sent back in FOOTPRINT_BO; on success the
 * footprint parsed from the response is sent instead. Each path also removes a pending object from
 * the application by serial number, and failures show a toast whose fallback text depends on
 * whether replaceId marks a replacement.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.FootprintJsonParser;
import com.selbebex.kelu.util.ErrorCodes;
import com.selbebex.kelu.util.StringUtils;

import org.apache.http.Header;

/**
 * The response handler of posting or replacing a footprint.
 *
 */
class FootprintPostByIdHandler extends KeluResponseHandler {

    final FootprintManager owner;
    /**
     * A value above zero means the request replaced an existing footprint; zero or less means a
     * new post, which only changes the fallback toast text.
     */
    final long replaceId;

    FootprintPostByIdHandler(FootprintManager owner, long replaceId) {
        this.owner = owner;
        this.replaceId = replaceId;
    }


    @Override
    public void keluOnFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
        // The pending entry is keyed by the owner's serialNumber here, since no response body is
        // parsed.
        owner.application.removeObject(owner.serialNumber);
        Intent intent = new Intent();
        intent.putExtra("FOOTPRINT_BO", owner.footprint);
        intent.putExtra("FOOTPRINT_POST_ACTIVITY", owner.footprintPostActivity);
        // 408 is the HTTP request timeout status; it gets a timeout action and toast, while all
        // other statuses get the generic failure.
        if (statusCode == 408) {
            intent.setAction("com.selbebex.kelu.footprint.operation.timeout");
            owner.application.showToast(R.string.operation_time_out, false);
        } else {
            intent.setAction("com.selbebex.kelu.footprint.post.failed");
            if (replaceId > 0) {
                owner.application.showToast(R.string.str_replace_fail, false);
            } else {
                owner.application.showToast(R.string.str_post_fail, false);
            }
        }

        owner.service.sendBroadcast(intent);
    }


    @Override
    public void keluOnSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            String retString = new String(response);
            // An empty body passes no check here, so the method returns without broadcasting or
            // removing the pending entry.
            if (retString != null && !"".equals(retString)) {
                JsonElement jsonElement = new JsonParser()
                        .parse(retString);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null && !jsonObject.isJsonNull()) {
                    boolean result = CommonJson.parseBooleanBykey(jsonObject,
                            "result");
                    int errorCode = CommonJson.parseIntBykey(jsonObject,
                            "errorCode");
                    String errorMsg = CommonJson.parseStrBykey(jsonObject,
                            "errorMsg");
                    if (result) {
                        Footprint footprint = FootprintJsonParser.parseJson2FootprintBO(jsonObject);
                        // If the response cannot be turned into a Footprint, nothing is broadcast
                        // even though the server reported success.
                        if (footprint != null) {
                            Intent intent = new Intent();
                            intent.putExtra("FOOTPRINT_POST_ACTIVITY", owner.footprintPostActivity);
                            intent.setAction("com.selbebex.kelu.footprint.post.success");
                            intent.putExtra("FOOTPRINT_BO", footprint);
                            owner.service.sendBroadcast(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        String msg = ErrorCodes.errMsg(errorCode, owner.application);
                        if (msg != null) {
                            intent.putExtra("ERROR_MSG", msg);
                        } else {
                            intent.putExtra("ERROR_MSG", errorMsg);
                        }
                        intent.putExtra("ERROR_CODE", errorCode);
                        intent.putExtra("FOOTPRINT_BO", owner.footprint);
                        intent.putExtra("FOOTPRINT_POST_ACTIVITY", owner.footprintPostActivity);
                        intent.setAction("com.selbebex.kelu.footprint.post.failed");
                        owner.service.sendBroadcast(intent);
                        // The broadcast has already gone out; this block only chooses the toast.
                        // ERR_MSG_REPLACED shows none, ERR_MSG_EXPIRED shows the server's errorMsg
                        // as is, and other codes show errorMsg when it is non-empty, otherwise the
                        // replace or post failure string chosen by replaceId.
                        if (errorCode != ErrorCodes.ERR_MSG_REPLACED) {
                            if (errorCode == ErrorCodes.ERR_MSG_EXPIRED) {
                                owner.application.showToast(errorMsg, false);
                            } else if (!StringUtils.isEmpty(errorMsg)) {
                                owner.application.showToast(errorMsg, false);
                            } else {
                                if (replaceId > 0) {
                                    owner.application.showToast(R.string.str_replace_fail, false);
                                } else {
                                    owner.application.showToast(R.string.str_post_fail, false);
                                }
                            }
                        }
                    }
                    // Unlike the failure and exception paths, success and server-error replies
                    // remove the pending entry by the sn value echoed in the response, not by
                    // owner.serialNumber.
                    long serialNumber = CommonJson.parseLongBykey(jsonObject, "sn");
                    owner.application.removeObject(serialNumber);
                }
            }
        } catch (Exception e) {
            // Exceptions from parsing or broadcasting fall back to the generic failure broadcast
            // with no ERROR_MSG, plus the owner-keyed cleanup and the failure toast.
            Intent intent = new Intent();
            intent.setAction("com.selbebex.kelu.footprint.post.failed");
            intent.putExtra("FOOTPRINT_POST_ACTIVITY", owner.footprintPostActivity);
            intent.putExtra("FOOTPRINT_BO", owner.footprint);
            owner.service.sendBroadcast(intent);
            owner.application.removeObject(owner.serialNumber);
            if (replaceId > 0) {
                owner.application.showToast(R.string.str_replace_fail, false);
            } else {
                owner.application.showToast(R.string.str_post_fail, false);
            }
        }
    }
}
