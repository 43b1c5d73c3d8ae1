/*
 * Handles the server's reply to a like sent by LikeClickListener, which has already shown the like
 * optimistically. On success it marks the footprint and its stored database record as liked and
 * broadcasts the like with this fragment as the source. On failure it reacts to the error code. An
 * "already liked" code marks the stored record, and other codes show a toast. Transport failures
 * and parse errors change nothing and show nothing.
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

class ZoneLikeResponseHandler extends KeluResponseHandler {
	final LikeClickListener owner;
	final Footprint footprint;
	final long footprintId;
	
	ZoneLikeResponseHandler(LikeClickListener owner, Footprint footprint, long footprintId) {
		this.owner = owner;
		this.footprint  = footprint;
		this.footprintId = footprintId;
	}
	

	/**
	 * Transport failures are ignored, so the optimistic like from LikeClickListener stays as
	 * shown.
	 */
	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Only HTTP 200 bodies are read; other statuses leave everything as is.
		if (statusCode == 200) {
			String responseLike = new String(responseBody);

			if (responseLike != null) {
				// Any exception while parsing or handling is swallowed, so a malformed or
				// non-object body ends the call silently.
				try {
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(responseLike)
							.getAsJsonObject();

					if (jsonObject != null && !jsonObject.isJsonNull()) {

						// Both keys are read at once; errorCode is consulted only when result is
						// false.
						boolean result = CommonJson.parseBooleanBykey(
								jsonObject, "result");
						int errorCode = CommonJson.parseIntBykey(jsonObject,
								"errorCode");

						if (result) {
							
							if (footprint != null) {
								footprint.setLike(true);
							}
							
							// mark the stored footprint as liked
							IMFootprintManager manager = IMFootprintManager
									.getInstance(owner.fragment.app);
							// The stored record is saved only if it exists and is not yet liked,
							// which avoids a redundant write.
							IMFootprint imFootprint = manager
									.getIMFootprint(footprintId);
							if (imFootprint != null
									&& !imFootprint.getIsLike()) {
								imFootprint.setIsLike(true);
								manager.saveIMFootprint(imFootprint);
							}

							Intent intent = new Intent();
							// The ID comes from the bean itself. LikeClickListener always passes a
							// non-null footprint whose ID equals footprintId.
							intent.putExtra("FOOT_PRINT_ID",
									footprint.getFootprintID());
							// ZoneFootprintBrowseFragment's name as the source lets receivers tell
							// this like apart from one made in FriendFragment.
							intent.putExtra("FOOTPRINT_LIKE_SOURCE",
									ZoneFootprintBrowseFragment.class.getCanonicalName());
							intent.setAction("com.selbebex.kelu.footprint.like.success");
							owner.fragment.activity.sendBroadcast(intent);

						} else {
							// The server reports an earlier like, so only the stored record is
							// synced, with no toast or broadcast.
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
								// Any unrecognized code, including a missing one, shows the
								// generic server-busy toast.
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
