/*
 * Handles the server's reply to a footprint like request and turns it into a broadcast for the UI.
 * On a successful like, or on the ERR_MSG_LIKED error, the locally stored IMFootprint is marked
 * liked through IMFootprintManager before the broadcast goes out. Every broadcast carries the
 * footprint id and the like source so receivers can tell which footprint and which caller it
 * belongs to, while the action tells success, failure and timeout apart.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.database.IMFootprintManager;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * A handler to process footprint like request posting.
 *
 */
class FootprintLikeHandler extends KeluResponseHandler {

	/**
	 * Supplies the application context for the database managers and the service used to send
	 * broadcasts.
	 */
	final FootprintManager owner;

	final long footprintId;

	/**
	 * Passed back unchanged in every broadcast as FOOTPRINT_LIKE_SOURCE.
	 */
	final String likeSource;

	FootprintLikeHandler(FootprintManager owner, long footprintId, String likeSource) {
		this.owner = owner;

		this.footprintId = footprintId;

		this.likeSource = likeSource;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] response) {
		// Only a 200 status is processed; any other status reaching this callback sends no
		// broadcast at all.
		if (statusCode == HttpStatus.SC_OK) {
			String retString = new String(response);
			try {
				if (retString != null) {
					JsonElement jsonElement = new JsonParser().parse(retString);
					// Gson throws here if the body is not a JSON object, which lands in the catch
					// block and yields a like.fail broadcast.
					JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject != null && !jsonObject.isJsonNull()) {
                        boolean result = CommonJson.parseBooleanBykey(
                                jsonObject, "result");
                        int errorCode = CommonJson.parseIntBykey(jsonObject,
                                "errorCode");
                        String errorMsg = CommonJson.parseStrBykey(jsonObject,
                                "errorMsg");
                        Intent intent = new Intent();
                        if (result) {
                            IMFootprintManager imFootprintManager = IMFootprintManager.getInstance(owner.application);
                            IMFootprint imFootprint = imFootprintManager.getIMFootprint(footprintId);
                            if (imFootprint != null) {
                                // Saving only when the flag changes avoids a needless write; a
                                // footprint missing from the local store is skipped, and the
                                // broadcast is still sent.
                                if (!imFootprint.getIsLike()) {
                                    imFootprint.setIsLike(true);
                                    imFootprintManager.saveIMFootprint(imFootprint);
                                }
                            }
                            intent.putExtra("FOOT_PRINT_ID", footprintId);
                            intent.putExtra("FOOTPRINT_LIKE_SOURCE", likeSource);
                            intent.setAction("com.selbebex.kelu.footprint.like.success");
                        } else {
                            // A localized message from ErrorCodes takes precedence; the server's
                            // errorMsg is used only when errMsg returns null.
                            String msg = ErrorCodes.errMsg(errorCode, owner.application);

                            // With this error code the local record is marked liked just as on
                            // success, while the broadcast below still reports failure.
                            if (errorCode == ErrorCodes.ERR_MSG_LIKED) {
                                IMFootprintManager imFootprintManager = IMFootprintManager.getInstance(owner.application);
                                IMFootprint imFootprint = imFootprintManager.getIMFootprint(footprintId);
                                if (imFootprint != null) {
                                    if (!imFootprint.getIsLike()) {
                                        imFootprint.setIsLike(true);
                                        imFootprintManager.saveIMFootprint(imFootprint);
                                    }
                                }
                            }
                            if (msg != null) {
                                intent.putExtra("ERROR_MSG", msg);
                            } else {
                                intent.putExtra("ERROR_MSG", errorMsg);
                            }
                            intent.putExtra("FOOT_PRINT_ID", footprintId);
                            intent.putExtra("FOOTPRINT_LIKE_SOURCE", likeSource);
                            intent.setAction("com.selbebex.kelu.footprint.like.fail");
                        }
                        owner.service.sendBroadcast(intent);
                    }
				}
			} catch (Exception e) {
				// Any parse or database exception ends in a plain like.fail broadcast without
				// ERROR_MSG.
				Intent intent = new Intent();
				intent.putExtra("FOOT_PRINT_ID", footprintId);
				intent.putExtra("FOOTPRINT_LIKE_SOURCE", likeSource);
				intent.setAction("com.selbebex.kelu.footprint.like.fail");
				owner.service.sendBroadcast(intent);
			}
		}
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
		Intent intent = new Intent();
		intent.putExtra("FOOT_PRINT_ID", footprintId);
		// A 408 status gets its own timeout action; every other failure is reported as like.fail.
		if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
			intent.setAction("com.selbebex.kelu.footprint.like.time.out");
		} else {
			intent.setAction("com.selbebex.kelu.footprint.like.fail");
		}
		intent.putExtra("FOOTPRINT_LIKE_SOURCE", likeSource);
		owner.service.sendBroadcast(intent);
	}

}
