/*
 * Receives the server's answer to a like posted by MyLocalFootprintLikeClickListener. On success
 * it marks the footprint liked, stores the like through IMFootprintManager and broadcasts the
 * footprint ID. A rejected like either records an existing like locally or shows a toast chosen by
 * error code. Transport failures and bodies that cannot be parsed do nothing.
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

/**
 * Handles the like response and syncs the like to the IM footprint store; failures are silent
 * because the UI was already updated.
 */
class MyLocalFootprintLikeResponseHandler extends
		KeluResponseHandler {

	final MyLocalFootprintLikeClickListener clickListener;
	final Footprint footprint;
	final long footprintId;

	MyLocalFootprintLikeResponseHandler(
			MyLocalFootprintLikeClickListener clickListener,
			Footprint footprint, long footprintId) {
		this.clickListener = clickListener;
		this.footprint = footprint;
		this.footprintId = footprintId;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Only HTTP 200 is processed; any other status that reaches this callback is ignored.
		if (statusCode == 200) {
			String responseBodyString = new String(responseBody);
			if (responseBodyString != null) {
				try {
					// The body must be a JSON object. An array or a plain value throws inside the
					// try and is dropped by the empty catch.
					JsonObject jsonObject = new JsonParser().parse(
							responseBodyString).getAsJsonObject();
					if (jsonObject != null && !(jsonObject.isJsonNull())) {
						boolean result = CommonJson.parseBooleanBykey(
								jsonObject, "result");
						// The error code is read before checking the result, so it is available on
						// the failure branch.
						int errorCode = CommonJson.parseIntBykey(jsonObject,
								"errorCode");
						if (result) {
							// The constructor accepts a null footprint; the stored ID alone is
							// enough for the update in the store below.
							if (footprint != null) {
								footprint.setLike(true);
							}
							IMFootprintManager mgr = IMFootprintManager
									.getInstance(clickListener.activity.app);
							IMFootprint imFootprint = mgr
									.getIMFootprint(footprintId);
							// The row is saved only when it exists and is not liked yet, so a
							// repeated reply causes no second write.
							if (imFootprint != null && !imFootprint.getIsLike()) {
								imFootprint.setIsLike(true);
								mgr.saveIMFootprint(imFootprint);
							}
							// The broadcast carries the source class name so that receivers can
							// ignore likes they sent themselves.
							Intent intent = new Intent();
							// Receivers find the footprint by FOOT_PRINT_ID, a long.
							intent.putExtra(
									"FOOT_PRINT_ID",
									footprintId);
							intent.putExtra(
									"FOOTPRINT_LIKE_SOURCE",
									MyLocalFootprintActivity.class
											.getCanonicalName());
							intent.setAction("com.selbebex.kelu.footprint.like.success");
							clickListener.activity.sendBroadcast(intent);
						} else {
							// Code 205 is treated as an existing like: the local store is marked
							// liked with no toast. Code 202 shows the expired message, 203 the
							// replaced message, and any other code shows server busy.
							if (errorCode == ErrorCodes.ERR_MSG_LIKED) {
								IMFootprintManager mgr = IMFootprintManager
										.getInstance(clickListener.activity.app);
								IMFootprint imFootprint = mgr
										.getIMFootprint(footprintId);
								// Same guarded save as on the success path, so an earlier like on
								// the server still ends up as liked in the local store.
								if (imFootprint != null
										&& !imFootprint.getIsLike()) {
									imFootprint.setIsLike(true);
									mgr.saveIMFootprint(imFootprint);
								}
							} else if (errorCode == ErrorCodes.ERR_MSG_EXPIRED) {
								clickListener.activity.app.showToast(
										R.string.err_footprint_expired_tip,
										false);
							} else if (errorCode == ErrorCodes.ERR_MSG_REPLACED) {
								clickListener.activity.app.showToast(
										R.string.err_footprint_replaced_tip,
										false);
							} else {
								clickListener.activity.app.showToast(
										R.string.err_server_busy, false);
							}
						}
					}
				} catch (Exception e) {

				}
			}
		}
	}
}
