/*
 * Handles the server reply to a footprint post or replace request and reports the outcome by
 * broadcast and toast. keluOnSuccess parses the body: a true "result" broadcasts the footprint
 * parsed from the reply, a false one broadcasts the failure with an error message and code, and
 * any exception is reported as a plain failure. keluOnFailure broadcasts either a timeout or a
 * failure. replaceId above zero picks the replace wording of the failure toasts over the post
 * wording.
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

import org.apache.http.Header;

/**
 * The handler of post footprint request.
 * 
 */
class MusicFootprintPostHandler extends KeluResponseHandler{

	final FootprintManager owner;

	/**
	 * On failure this footprint is broadcast instead of owner.footprint.
	 */
	final Footprint footprint;

	/**
	 * Above zero when the request replaces an existing footprint; it is read only to choose
	 * between the replace and post toasts.
	 */
	final long replaceId;

	MusicFootprintPostHandler(FootprintManager owner, Footprint footprint,
                          long replaceId) {
		this.owner = owner;

		this.footprint = footprint;

		this.replaceId = replaceId;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] response) {
		try {
			// An empty body leads to no broadcast, toast or removal of the pending entry.
			String retString = new String(response);
			if (retString != null && !"".equals(retString)) {
				JsonElement jsonElement = new JsonParser()
						.parse(retString);
				// getAsJsonObject throws for a reply that is not an object, which lands in the
				// catch below as a post failure.
				JsonObject jsonObject = jsonElement.getAsJsonObject();
				if (jsonObject != null && !jsonObject.isJsonNull()) {
					boolean result = CommonJson.parseBooleanBykey(jsonObject,
							"result");
					int errorCode = CommonJson.parseIntBykey(jsonObject,
							"errorCode");
					String errorMsg = CommonJson.parseStrBykey(jsonObject,
							"errorMsg");
					if (result) {
						// This local shadows the field, so the success broadcast carries the
						// server's version of the footprint rather than this.footprint.
						Footprint footprint = FootprintJsonParser.parseJson2FootprintBO(jsonObject);
						// When the reply says success but the footprint cannot be parsed, nothing
						// is broadcast, though the pending entry is still removed below.
						if (footprint != null) {
							Intent intent = new Intent();
							intent.putExtra("FOOTPRINT_POST_ACTIVITY", owner.footprintPostActivity);
							intent.setAction("com.selbebex.kelu.footprint.post.success");
							intent.putExtra("FOOTPRINT_BO", footprint);
							owner.service.sendBroadcast(intent);
						}
					} else {
						Intent intent = new Intent();
						// The localized text from ErrorCodes wins; the server's errorMsg is sent
						// only when errMsg returns null.
						String msg = ErrorCodes.errMsg(errorCode, owner.application);
						if (msg != null) {
							intent.putExtra("ERROR_MSG", msg);
						} else {
							intent.putExtra("ERROR_MSG", errorMsg);
						}
						intent.putExtra("ERROR_CODE", errorCode);
						intent.putExtra("FOOTPRINT_BO", this.footprint);
						intent.putExtra("FOOTPRINT_POST_ACTIVITY", owner.footprintPostActivity);
						intent.setAction("com.selbebex.kelu.footprint.post.failed");
						owner.service.sendBroadcast(intent);
						// Unlike the by-id handler, a non-empty errorMsg is toasted only for code
						// 202. Other codes get the generic post or replace toast.
						if (errorCode != ErrorCodes.ERR_MSG_REPLACED) {
							if (errorCode == ErrorCodes.ERR_MSG_EXPIRED) {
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
					// This removes by the echoed "sn", while the catch and failure paths remove
					// owner.serialNumber.
					long serialNumber = CommonJson.parseLongBykey(jsonObject, "sn");
					owner.application.removeObject(serialNumber);
				}
			}
		} catch (Exception e) {
			// Any exception while parsing reports a failure with neither ERROR_MSG nor ERROR_CODE,
			// so receivers must cope with both being absent.
			Intent intent = new Intent();
			intent.setAction("com.selbebex.kelu.footprint.post.failed");
			intent.putExtra("FOOTPRINT_POST_ACTIVITY", owner.footprintPostActivity);
			intent.putExtra("FOOTPRINT_BO", footprint);
			owner.service.sendBroadcast(intent);
			owner.application.removeObject(owner.serialNumber);
			if (replaceId > 0) {
				owner.application.showToast(R.string.str_replace_fail, false);
			} else {
				owner.application.showToast(R.string.str_post_fail, false);
			}
		}
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
		// The pending entry is removed first, so it is cleared even when the broadcast below
		// fails.
		owner.application.removeObject(owner.serialNumber);
		Intent intent = new Intent();
		intent.putExtra("FOOTPRINT_BO", footprint);
		intent.putExtra("FOOTPRINT_POST_ACTIVITY", owner.footprintPostActivity);
		// A timeout sends its own action and toast, and the post or replace failure toast is
		// skipped.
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

}
