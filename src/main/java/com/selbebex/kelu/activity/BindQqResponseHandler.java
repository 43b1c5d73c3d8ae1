/*
 * Handles the server's reply to a request that binds a QQ account to the current user, and updates
 * the bind controls on the screen reached through activity.activity. A transport failure, a reply
 * with result false, or an exception while handling the reply all dismiss the loading dialog and
 * put the toggle back to visible and unchecked. A reply with result true stores the returned
 * account through CommonAccountDb and switches the controls to the bound state. Only the
 * transport-failure path logs the QQ session out.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.database.CommonAccountDb;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.AccountJson;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class BindQqResponseHandler extends KeluResponseHandler {

	/**
	 * The callback that started the bind; its activity field is the screen whose dialog, toggle,
	 * progress bar and description view are changed here.
	 */
	final BindQqAccountCallback activity;

	BindQqResponseHandler(BindQqAccountCallback activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// The dialog may never have been created, so it is null-checked before dismissing.
		if (null != activity.activity.qqLoadingDialog) {
			activity.activity.qqLoadingDialog.dismiss();
		}
		// Ends the QQ session held by the screen's Tencent client, since the bind did not happen.
		activity.activity.tencent.logout(activity.activity);
		// 408 (request timeout) gets the timeout message; every other failure status gets the
		// generic bind-failed message.
		if (408 == statusCode) {
			activity.activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.activity.app.showToast(
					R.string.bind_qq_account_failed, false);
		}

		// Unbound state: toggle shown and unchecked, spinner and bound description hidden.
		activity.activity.qqToggle.setVisibility(View.VISIBLE);
		activity.activity.qqToggle.setChecked(false);
		activity.activity.qqProgressBar.setVisibility(View.GONE);
		activity.activity.qqDescView.setVisibility(View.GONE);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Only status 200 is parsed; any other status leaves the dialog and controls as they are.
		if (HttpStatus.SC_OK == statusCode) {
			String responseStr = new String(responseBody);// body 反序列化
			if (null != responseStr) {
				try {
					JsonParser jsonParser = new JsonParser();// 新建解析器
					// getAsJsonObject throws if the body is not a JSON object, and the catch below
					// then restores the unbound state.
					JsonObject jo = jsonParser.parse(responseStr)
							.getAsJsonObject();
					if (null != jo && !jo.isJsonNull()) {
						if (null != activity.activity.qqLoadingDialog) {
							activity.activity.qqLoadingDialog.dismiss();
						}

						// The server reports success in a boolean result field; when it is false,
						// errorCode says why.
						boolean result = CommonJson.parseBooleanBykey(jo,
								"result");
						if (result) {
							ThirdPartyAccount accountBO = AccountJson
									.parseJson2CommonAccountBO(jo);
							// The account is saved locally only if parsing yields an object, but
							// the controls switch to bound either way.
							if (null != accountBO) {
								CommonAccountDb pm = CommonAccountDb
										.getInstance(activity.activity
												.getApplicationContext());
								pm.saveCommonAccount(accountBO);
							}

							activity.activity.app
									.saveQQOpenID(activity.activity.qqOpenId);
							activity.activity.app
									.saveQQExpiresIn(activity.activity.sinaExpiresAt);
							activity.activity.app
									.saveQQAccessToken(activity.activity.qqExpiresAt);

							// Bound state: toggle and spinner hidden, description shown, then the
							// screen's success display.
							activity.activity.qqToggle
									.setVisibility(View.GONE);
							activity.activity.qqProgressBar
									.setVisibility(View.GONE);
							activity.activity.qqDescView
									.setVisibility(View.VISIBLE);
							activity.activity.showBindSuccess();
						} else {
							int errorCode = CommonJson
									.parseIntBykey(jo,
											"errorCode");
							// An account already bound elsewhere gets its own message; any other
							// code gets the generic failure.
							if (ErrorCodes.ERR_BIND_COMMON_ACCOUNT_EXIST == errorCode) {
								activity.activity.qqToggle
										.setChecked(false);
								activity.activity.app.showToast(
										R.string.bind_qq_account_occupied,
										false);
							} else {
								activity.activity.app.showToast(
										R.string.bind_qq_account_failed, false);
							}

							activity.activity.qqToggle
									.setVisibility(View.VISIBLE);
							activity.activity.qqToggle
									.setChecked(false);
							activity.activity.qqProgressBar
									.setVisibility(View.GONE);
							activity.activity.qqDescView
									.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or saving is treated like a failed bind.
					if (null != activity.activity.qqLoadingDialog) {
						activity.activity.qqLoadingDialog.dismiss();
					}

					activity.activity.app
							.showToast(R.string.bind_qq_account_failed, false);

					activity.activity.qqToggle
							.setVisibility(View.VISIBLE);
					activity.activity.qqToggle.setChecked(false);
					activity.activity.qqProgressBar.setVisibility(View.GONE);
					activity.activity.qqDescView.setVisibility(View.GONE);
				}
			}
		}
	}
}
