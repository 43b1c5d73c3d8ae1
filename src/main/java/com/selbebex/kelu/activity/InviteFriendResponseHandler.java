/*
 * Handles the reply listing the user's friend uids. On failure it dismisses the loading dialog and
 * toasts either a timeout message (HTTP 408) or a server-busy message. On success it parses the
 * JSON body and, when result is true, passes friendUidList to ApplyFriendListRunnable.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import java.util.ArrayList;

import org.apache.http.Header;

class InviteFriendResponseHandler extends KeluResponseHandler {
	final InviteFriendDoLikeActivity activity;

	InviteFriendResponseHandler(InviteFriendDoLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		if (arg0 == 408) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
		try {
			String result = new String(arg2);
			if (result != null && !"".equals(result)) {
				JsonParser jsonParser = new JsonParser();
				JsonObject jsonObject = jsonParser.parse(result)
						.getAsJsonObject();
				if (jsonObject != null && jsonObject.isJsonNull() == false) {
					boolean b = CommonJson.parseBooleanBykey(jsonObject,
							"result");
					if (b) {
						ArrayList<Integer> friendUids = CommonJson
								.parseJson2IntegerListByKey(jsonObject,
										"friendUidList");
						// The list is applied through activity.handler rather than here, so list
						// and view changes happen on the handler's thread; the runnable reaches
						// the activity through this handler's activity field.
						activity.handler.post(new ApplyFriendListRunnable(this,
								friendUids));
					} else {
						// A false result is treated like a failure: the dialog closes and the busy
						// toast shows.
						if (activity.loadingDialog != null) {
							activity.loadingDialog.dismiss();
						}

						CommonJson.parseIntBykey(jsonObject, "errorCode");
						activity.app.showToast(R.string.err_server_busy, false);
					}
				}
			}
		} catch (Exception e) {

		}
	}
}
