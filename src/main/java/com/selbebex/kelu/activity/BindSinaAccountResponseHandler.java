/*
 * Handles the server's reply to a Sina Weibo account-binding request by driving the Sina row of
 * the host activity: its toggle, description view, progress bar and loading dialog, all reached
 * through the listener's activity. On failure, a rejected reply or an unparseable reply, the row
 * is reset to a visible, unchecked toggle and a toast is shown. On an accepted reply, the returned
 * account is stored in the local account database and the activity's Weibo access token is
 * persisted. The progress bar is then shown and the activity's fetchSinaUserInfo is called. The
 * activity's sinaAccessToken must be set before a success reply arrives, or the success path
 * throws into the failure reset.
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
import com.selbebex.kelu.util.WeiboSessionStore;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 用戶綁定新浪微博帳號回調方法;
 *
 */
class BindSinaAccountResponseHandler extends KeluResponseHandler{
	/**
	 * Listener whose activity field supplies every view, dialog, app and token this handler
	 * touches.
	 */
	final BindOtherAccountsActivity.SinaAuthListener host;
	
	BindSinaAccountResponseHandler(BindOtherAccountsActivity.SinaAuthListener authListener){
		this.host = authListener;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (null != host.activity.sinaLoadingDialog) {
			host.activity.sinaLoadingDialog.dismiss();
		}
		// A 408 status gets the timeout toast; any other failure status gets the generic
		// bind-failed toast.
		if (HttpStatus.SC_REQUEST_TIMEOUT == statusCode) {
			host.activity.app.showToast(R.string.err_time_out, false);
		}else {
			host.activity.app.showToast(R.string.bind_sina_account_failed, false);
		}
		// Resets the row so the user can try again: toggle visible and unchecked, description and
		// progress hidden.
		host.activity.sinaToggle.setVisibility(View.VISIBLE);
		host.activity.sinaToggle.setChecked(false);
		host.activity.sinaDescView.setVisibility(View.GONE);
		host.activity.sinaProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Only a 200 reply is processed; any other status leaves the dialog and views as they are.
		if (HttpStatus.SC_OK == statusCode) {
			String jsonString = new String(responseBody);
			if (null != jsonString) {
				try {
					JsonObject jObj = new JsonParser().parse(jsonString).getAsJsonObject();
					if (null != jObj && !jObj.isJsonNull()) {
						if (null != host.activity.sinaLoadingDialog) {
							host.activity.sinaLoadingDialog.dismiss();
						}
						// The account is saved only when it parses to a non-null value, but the
						// token is written and the fetch starts either way.
						boolean result = CommonJson.parseBooleanBykey(jObj, "result");
						if (result) {
							ThirdPartyAccount tpAccount = AccountJson.parseJson2CommonAccountBO(jObj);
							if (null != tpAccount) {
								CommonAccountDb.getInstance(host.activity.getApplicationContext()).saveCommonAccount(tpAccount);
							}
							// Token values are copied from the activity's sinaAccessToken under
							// the keys uid, access_token and expires_in; a null token throws here
							// and ends in the catch block's reset.
							HashMap<String, Object> infoMap = new HashMap<String, Object>();
							infoMap.put("uid", host.activity.sinaAccessToken.getUid());
							infoMap.put("access_token", host.activity.sinaAccessToken.getToken());
							infoMap.put("expires_in", host.activity.sinaAccessToken.getExpiresTime());
							WeiboSessionStore.writeAccessToken(host.activity, infoMap);
							// The progress bar is shown here and is not hidden by this handler; it
							// stays up for the fetchSinaUserInfo call that follows.
							host.activity.sinaToggle.setVisibility(View.GONE);
							host.activity.sinaDescView.setVisibility(View.GONE);
							host.activity.sinaProgressBar.setVisibility(View.VISIBLE);
							host.activity.fetchSinaUserInfo();
						}else {
							// An errorCode equal to ERR_BIND_COMMON_ACCOUNT_EXIST gets the
							// "occupied" toast; every other code gets the generic failure toast.
							int errorCode = CommonJson.parseIntBykey(jObj, "errorCode");
							if (ErrorCodes.ERR_BIND_COMMON_ACCOUNT_EXIST == errorCode){
								host.activity.sinaToggle.setChecked(false);
								host.activity.app.showToast(R.string.bind_sina_account_occupied, false);
							}else {
								host.activity.sinaToggle.setChecked(false);
								host.activity.app.showToast(R.string.bind_sina_account_failed, false);
							}
							host.activity.sinaToggle.setVisibility(View.VISIBLE);
							host.activity.sinaToggle.setChecked(false);
							host.activity.sinaDescView.setVisibility(View.GONE);
							host.activity.sinaProgressBar.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// Any exception (malformed JSON, a non-object root, a null token) dismisses
					// the dialog and resets the row as on failure.
					if (null != host.activity.sinaLoadingDialog) {
						host.activity.sinaLoadingDialog.dismiss();
					}
					host.activity.app.showToast(R.string.bind_sina_account_failed, false);
					host.activity.sinaToggle.setVisibility(View.VISIBLE);
					host.activity.sinaToggle.setChecked(false);
					host.activity.sinaDescView.setVisibility(View.GONE);
					host.activity.sinaProgressBar.setVisibility(View.GONE);
				}
			}
		}
	}

}
