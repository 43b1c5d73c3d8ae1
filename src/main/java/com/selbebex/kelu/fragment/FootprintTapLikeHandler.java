/*
 * Handles the server's reply to a like sent through FriendLikeClickListener. On success it marks
 * the in-memory footprint and its stored database record as liked, then broadcasts the like. On
 * failure it reacts to the server's error code. An "already liked" code also marks the stored
 * record, while the other codes show a toast. Transport failures and any parse error are dropped
 * with no change and no message.
 */
package com.selbebex.kelu.fragment;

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

class FootprintTapLikeHandler extends KeluResponseHandler {
	final FriendLikeClickListener owner;
	final Footprint footprint;
	final long footprintId;
	

	FootprintTapLikeHandler(FriendLikeClickListener owner, Footprint footprint, long footprintId) {
		this.owner = owner;
		this.footprint = footprint;
		this.footprintId = footprintId;
	}
	
	/**
	 * Network or transport failures are ignored: no toast and no change to the local like state.
	 */
	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Only HTTP 200 bodies are read; any other status leaves everything untouched.
		if (statusCode == 200) {
			String responseLike = new String(responseBody);

			if (responseLike != null) {
				// Any exception from parsing or handling is swallowed, so a malformed body, or one
				// that is not a JSON object, ends the call silently.
				try {
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(responseLike)
							.getAsJsonObject();

					if (jsonObject != null && !jsonObject.isJsonNull()) {

						// Both keys are read up front; errorCode matters only when result is
						// false.
						boolean result = CommonJson.parseBooleanBykey(
								jsonObject, "result");
						int errorCode = CommonJson.parseIntBykey(jsonObject,
								"errorCode");

						if (result) {
							
							if (footprint != null) {
								// The in-memory bean may be null, so only the stored record is
								// updated in that case.
								footprint.setLike(true);
							}
							
							// mark the stored footprint as liked
							IMFootprintManager manager = IMFootprintManager
									.getInstance(owner.fragment.app);
							// The stored record is looked up by footprintId. It is saved only if
							// it exists and is not already liked, which avoids a redundant write.
							IMFootprint imFootprint = manager
									.getIMFootprint(footprintId);
							if (imFootprint != null
									&& !imFootprint.getIsLike()) {
								imFootprint.setIsLike(true);
								manager.saveIMFootprint(imFootprint);
							}
							// Receivers of the like-success action get the footprint ID and
							// FriendFragment's class name as the source, so they can tell where
							// the like came from.
							Intent intent = new Intent();
							intent.putExtra("FOOT_PRINT_ID", footprintId);
							intent.putExtra("FOOTPRINT_LIKE_SOURCE",
									FriendFragment.class.getCanonicalName());
							intent.setAction("com.selbebex.kelu.footprint.like.success");
							owner.fragment.activity.sendBroadcast(intent);

						} else {
							// The server says this footprint was already liked, so the local
							// record is brought into line without a toast or broadcast.
							if (errorCode == ErrorCodes.ERR_MSG_LIKED) {
								// Footprint has been liked by me
								// 足迹已经点过赞了
								IMFootprintManager manager = IMFootprintManager
										.getInstance(owner.fragment.app);
								IMFootprint imFootprint = manager
										.getIMFootprint(footprintId);
								if (imFootprint != null
										&& !imFootprint.getIsLike()) {
									imFootprint.setIsLike(true);
									manager.saveIMFootprint(imFootprint);
								}
							} else if (errorCode == ErrorCodes.ERR_MSG_EXPIRED) {
								owner.fragment.app.showToast(
										R.string.err_footprint_expired_tip,
										false);
							} else if (errorCode == ErrorCodes.ERR_MSG_REPLACED) {
								owner.fragment.app.showToast(
										R.string.err_footprint_replaced_tip,
										false);
							} else {
								// Any other error code, including one missing from the body, falls
								// through to the generic server-busy toast.
								owner.fragment.app.showToast(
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
