/*
 * Processes the server's answer to a like sent by MyOrganizationFootprintLikeClickListener. On a
 * true result it marks the footprint liked, writes the like into the local IMFootprint record
 * through IMFootprintManager, and broadcasts a like-success intent carrying the footprint id. On a
 * false result the errorCode decides the outcome: already-liked also updates the local record,
 * while every other code shows a toast through the app held by the listener's activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.google.gson.JsonElement;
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
 * Handles the server reply to a like and records the like in local storage.
 */
class MyOrganizationFootprintLikeResponseHandler extends KeluResponseHandler {

	MyOrganizationFootprintLikeResponseHandler(final MyOrganizationFootprintLikeClickListener listener, final Footprint foot, final long msgId) {
		this.listener = listener;
		this.footprint = foot;
		// The id is stored apart from the Footprint, so the local record can still be looked up
		// when the Footprint reference is null.
		this.footprintID = msgId;
	}

	/**
	 * A failure leaves the optimistic like in place; nothing is rolled back.
	 */
	@Override
	public void keluOnFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
	}

	@Override
	public void keluOnSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
		// Any other status returns without a change or a message.
		if (statusCode == 200) {
			final String result = new String(responseBody);
			if (result != null) {

				try {
					// A parse or cast error lands in the catch below, so a malformed body is
					// dropped without any message.
					final JsonElement element = new JsonParser().parse(result);
					final JsonObject json = element.getAsJsonObject();
					if (json == null || json.isJsonNull()) {
						return;
					}

					final boolean parseBooleanBykey = CommonJson.parseBooleanBykey(json, "result");
					// errorCode is read even on success but is only used in the else branch.
					final int errorCode = CommonJson.parseIntBykey(json, "errorCode");

					if (parseBooleanBykey) {
						if (this.footprint != null) {
							this.footprint.setLike(true);
						}
						// When the lookup returns null the save is skipped, but the broadcast
						// below is still sent.
						final IMFootprintManager footprintManager = IMFootprintManager
								.getInstance(this.listener.activity.app);
						final IMFootprint imFP = footprintManager
								.getIMFootprint(this.footprintID);
						// Local storage is only written when the record exists and is not already
						// liked.
						if (imFP != null && !imFP.getIsLike()) {
							imFP.setIsLike(true);
							footprintManager.saveIMFootprint(imFP);
						}

						final Intent intent = new Intent();
						intent.putExtra("FOOT_PRINT_ID",
								this.footprintID);
						// The source extra names MyLocalFootprintActivity, not the activity that
						// sent the like.
						intent.putExtra(
								"FOOTPRINT_LIKE_SOURCE",
								MyLocalFootprintActivity.class.getCanonicalName());
						// The broadcast goes out even when the Footprint reference is null or no
						// local record was found.
						intent.setAction("com.selbebex.kelu.footprint.like.success");
						this.listener.activity.sendBroadcast(intent);
					} else {
						// Error 205 is handled like a success for local storage, but no broadcast
						// or toast follows.
						if (errorCode == ErrorCodes.ERR_MSG_LIKED) {
							// This repeats the success path's local update, so a like the server
							// already had still leaves the stored record marked liked.
							final IMFootprintManager footprintManager = IMFootprintManager
									.getInstance(this.listener.activity.app);
							final IMFootprint imFP = footprintManager
									.getIMFootprint(this.footprintID);
							if (imFP != null && !imFP.getIsLike()) {
								imFP.setIsLike(true);
								footprintManager.saveIMFootprint(imFP);
							}
						} else if (errorCode == ErrorCodes.ERR_MSG_EXPIRED) {
							// Errors 202 and 203 each have their own message; any other code shows
							// the server busy message.
							this.listener.activity.app.showToast(R.string.err_footprint_expired_tip,false);
						} else if (errorCode == ErrorCodes.ERR_MSG_REPLACED) {
							this.listener.activity.app.showToast(R.string.err_footprint_replaced_tip,false);
						} else {
							this.listener.activity.app.showToast(R.string.err_server_busy,false);
						}
					}
				} catch (final Exception e) {
				}
			}
		}
	}

	final MyOrganizationFootprintLikeClickListener listener;
	final Footprint footprint;
	final long footprintID;

}
