/*
 * Handles the server's reply to a request that raises the user's joined-topic count. On a 200
 * reply whose JSON "result" is true, it adds to the count kept for the current uid through the
 * activity's app object. Otherwise it shows the server's "errorMsg" as a toast. A network failure
 * shows the generic network error toast instead.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 增加用户已参与话题数的响应处理器
 */
class JoinedVoteCountResponseHandler extends KeluResponseHandler {

	final OrganizationLocalFootprintActivity activity;

	JoinedVoteCountResponseHandler(OrganizationLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		activity.app.showToast(R.string.err_network_normal, false);
	}

	@Override
	public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
		try {
			// Replies with any status other than 200 are dropped with no feedback.
			if (arg0 == HttpStatus.SC_OK) {
				String jsonStr = new String(arg2);
				if (jsonStr == null) {
					return;
				}

				JsonObject jo = new JsonParser().parse(jsonStr)
						.getAsJsonObject();
				if (jo == null || jo.isJsonNull()) {
					return;
				}

				boolean result = CommonJson.parseBooleanBykey(jo, "result");
				if (result) {
					activity.app.addUserJoinedVoteCount(activity.app.getUid());
				} else {
					String errTip = CommonJson.parseStrBykey(jo, "errorMsg");
					// A missing or empty message shows nothing, so a false result can pass with no
					// toast.
					if (errTip != null && !"".equals(errTip)) {
						activity.app.showToast(errTip, false);
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
