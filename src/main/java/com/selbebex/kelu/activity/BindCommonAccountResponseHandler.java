/*
 * Handles the server reply to the QQ bind request built by BindCommonAccountRequest, and reaches
 * the activity through the parent chain. On a 200 reply whose "result" is true, it saves the
 * returned third-party account, hides the not-bound views and shows the friend list. It then
 * stores the QQ open ID, remaining lifetime and token in the app and loads QQ friends. Each error
 * path dismisses the login dialog and logs out a valid Tencent session; the rejected and
 * transport-failure paths also show a toast.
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

class BindCommonAccountResponseHandler extends KeluResponseHandler {
	
	final BindCommonAccountRequest parent;

	BindCommonAccountResponseHandler(BindCommonAccountRequest parent) {
		this.parent = parent;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] response) {
		// Statuses other than 200 that reach this callback cause no UI or session change.
		if(200 == statusCode){
			String commonJson = new String(response);
			if (commonJson != null) {
				try {
					JsonObject jsonObject = new JsonParser().parse(
							commonJson).getAsJsonObject();
					// An empty root object ends handling here, before any UI or session change.
					if (jsonObject == null || jsonObject.isJsonNull()) {
						return;
					}
					if (CommonJson.parseBooleanBykey(jsonObject, "result")) {	
						ThirdPartyAccount commonAccount = AccountJson.parseJson2CommonAccountBO(jsonObject);
						// The account is saved only when parseJson2CommonAccountBO returns one,
						// but the views switch to the friend list either way.
						if (commonAccount != null) {
							CommonAccountDb.getInstance(
									parent.parent.owner.activity.getApplicationContext())
									.saveCommonAccount(commonAccount);
						}
						if (parent.parent.owner.activity.loginDialog != null) {
							parent.parent.owner.activity.loginDialog.dismiss();
						}
						parent.parent.owner.activity.noBindLayout.setVisibility(View.GONE);
						parent.parent.owner.activity.noFriendsText.setVisibility(View.GONE);
						parent.parent.owner.activity.listView.setVisibility(View.VISIBLE);
						// For example, a qqAccount 600,000 ms ahead of now stores 600 as the
						// lifetime. A non-numeric qqAccount throws here inside the try and lands
						// in the catch block.
						parent.parent.owner.activity.app.saveQQOpenID(
								parent.parent.owner.activity.openIdValue);
						// qqAccount holds the absolute expiry in ms; saveQQExpiresIn takes seconds left.
						parent.parent.owner.activity.app.saveQQExpiresIn(String.valueOf((Long.parseLong(
								parent.parent.owner.activity.qqAccount) - System.currentTimeMillis()) / 1000));
						parent.parent.owner.activity.app.saveQQAccessToken(
								parent.parent.owner.activity.tokenValue);
						// loadQqFriends runs last, after the open ID, lifetime and token have all
						// been stored.
						parent.parent.owner.activity.loadQqFriends();	
					} else {
						int errorCode = CommonJson.parseIntBykey(
								jsonObject, "errorCode");
						if (parent.parent.owner.activity.loginDialog != null) {
							parent.parent.owner.activity.loginDialog.dismiss();
						}
						// Logging out after a rejected bind keeps the Tencent session from staying
						// active for an account that was not bound.
						if (parent.parent.owner.activity.tencent.isSessionValid()) {
							parent.parent.owner.activity.tencent
									.logout(parent.parent.owner.activity);
						}
						// ERR_BIND_COMMON_ACCOUNT_EXIST gets its own "occupied" message; every
						// other error code gets the generic bind-failure toast.
						if (ErrorCodes.ERR_BIND_COMMON_ACCOUNT_EXIST == errorCode) {
							parent.parent.owner.activity.app
									.showToast(R.string.bind_qq_account_occupied,
											false);
						} else {
							parent.parent.owner.activity.app
									.showToast(R.string.bind_qq_account_failed,
											false);
						}
					}
				} catch (Exception e) {
					// Any exception from parsing, the database save or the expiry arithmetic only
					// closes the dialog and logs out; no toast is shown on this path.
					if (parent.parent.owner.activity.loginDialog != null) {
						parent.parent.owner.activity.loginDialog.dismiss();
					}
					if (parent.parent.owner.activity.tencent.isSessionValid()) {
						parent.parent.owner.activity.tencent
								.logout(parent.parent.owner.activity);
					}
				}
			}
		}
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] errorResponse, Throwable e) {
		if (parent.parent.owner.activity.loginDialog != null) {
			parent.parent.owner.activity.loginDialog.dismiss();
		}
		if (parent.parent.owner.activity.tencent.isSessionValid()) {
			parent.parent.owner.activity.tencent.logout(parent.parent.owner.activity);
		}
		// 408 maps to the timeout message, and every other failure status shows the bind-failure
		// message.
		if(408 == statusCode){
			parent.parent.owner.activity.app.showToast(R.string.err_time_out, false);
		}else{
			parent.parent.owner.activity.app.showToast(R.string.bind_qq_account_failed, false);
		}
	}
	
}
