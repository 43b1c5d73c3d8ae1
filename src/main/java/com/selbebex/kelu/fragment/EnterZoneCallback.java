/*
 * Handles the server reply to entering a zone from the zone footprint screen. A true result starts
 * KeluService with ACT_GET_ZONEUSERINFO. A false result, a body that cannot be parsed, or a failed
 * request shows a toast through the fragment's app.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

/**
 * 足迹大厅进入广播空间的回调：进入成功后请求本空间里我的、好友的、组织的足迹数（KeluService
 * ACT_GET_ZONEUSERINFO），结果由 recover.zoneuserinfo.succeed 广播填到头部；失败时提示。
 */
class EnterZoneCallback extends KeluResponseHandler {

	final ZoneFootprintBrowseFragment fragment;

	EnterZoneCallback(ZoneFootprintBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// Any status other than 200, or a missing body, is ignored without a message.
			if (statusCode == 200 && responseBody != null) {
				JsonObject json = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
				if (json == null || json.isJsonNull()) {
					return;
				}
				if (CommonJson.parseBooleanBykey(json, "result")) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", KeluService.ACT_GET_ZONEUSERINFO);
					intent.setClass(fragment.app, KeluService.class);
					fragment.app.startService(intent);
				} else {
					// The local message for the error code takes precedence. The server's errorMsg
					// is used only when ErrorCodes has no message, and if neither exists no toast
					// appears.
					int errorCode = CommonJson.parseIntBykey(json, "errorCode");
					String errorMsg = ErrorCodes.errMsg(errorCode, fragment.app);
					if (errorMsg == null) {
						errorMsg = CommonJson.parseStrBykey(json, "errorMsg");
					}
					if (errorMsg != null) {
						fragment.app.showToast(errorMsg, false);
					}
				}
			}
		} catch (Exception e) {
			// Malformed JSON, or a body that is not a JSON object, ends up here and is reported
			// with the server-busy message.
			fragment.app.showToast(R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.app.showToast(R.string.err_server_busy, false);
	}
}
