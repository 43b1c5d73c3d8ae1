/*
 * Turns the queryUserHistory reply into a call on the UserHistoryCallback, always passing the
 * current application uid as the first argument. Failures and false results pass isEnd true, the
 * requested targetUid and null data. A true result passes the parsed user, home page info and
 * history list, and saves the user to the database. In both overrides the int named errorCode
 * holds the HTTP status.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.HomePageInfo;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

final class UserHistoryHandler extends KeluResponseHandler {

	final HttpUserManager.UserHistoryCallback callback;
	final MainApplication application;
	final int targetUid;

	UserHistoryHandler(HttpUserManager.UserHistoryCallback callback,
			MainApplication application, int targetUid) {
		this.callback = callback;
		this.application = application;
		this.targetUid = targetUid;
	}

	@Override
	public void keluOnFailure(int errorCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// Status 408 maps to the time-out string and every other failure status to the generic
		// history-failure string; both pass the status on as the error code.
		if (errorCode == HttpStatus.SC_REQUEST_TIMEOUT) {
			if (callback != null) {
				callback.onGetUserHistory(application.getUid(), false,
						errorCode,
						application.getString(R.string.err_time_out), true,
						targetUid, null, null, null);
			}
		} else {
			if (callback != null) {
				callback.onGetUserHistory(
						application.getUid(),
						false,
						errorCode,
						application
								.getString(R.string.err_get_user_history_fail),
						true, targetUid, null, null, null);
			}
		}
	}

	@Override
	public void keluOnSuccess(int errorCode, Header[] headers, byte[] responseBody) {
		// A success delivered with a status other than 200 calls nothing.
		if (errorCode == HttpStatus.SC_OK) {
			String jsonStr = new String(responseBody);
			if (jsonStr != null) {
				try {
					JsonParser parser = new JsonParser();
					JsonElement jsonElement;
					JsonObject obj;
					jsonElement = parser.parse(jsonStr);
					obj = jsonElement.getAsJsonObject();
					if (obj == null || obj.isJsonNull()) {
						return;
					}
					boolean result = CommonJson.parseBooleanBykey(obj, "result");
					if (result) {
						long maxID = CommonJson.parseLongBykey(obj, "maxID");
						boolean isEnd = CommonJson.parseBooleanBykey(obj, "isEnd");
						JsonObject userObj = CommonJson.getJsonObjectByKey(obj,
								"user");
						JsonArray user_historys = CommonJson.getJsonArrayByKey(
								obj, "user_historys");
						UserInfo2 user = UserJsonParser
								.parseJson2UserInfo(userObj);
						// Home page info is read from the top-level object, not from the user
						// object.
						HomePageInfo homePageInfor = UserJsonParser
								.parseJson2UserHomePageInfor(obj);
						ArrayList<UserHistoryItem> userHistoryItemList = UserJsonParser
								.parseJson2UserHistoryBOList(user_historys);
						// The user is saved only when a callback is set.
						if (callback != null) {
							// The uid reported here comes from the parsed user, not from
							// targetUid. With no user it stays 0 and nothing is saved.
							int uid = 0;
							if (user != null) {
								uid = user.getUid();
								UserManager.getInstance(application).saveUser(
										user);
							}
							callback.onGetUserHistory(application.getUid(),
									result, 0, "", isEnd, uid, user,
									homePageInfor, userHistoryItemList);
						}
					} else {
						// The server's own code and message are passed here instead of the HTTP
						// status.
						int code = CommonJson.parseIntBykey(obj, "errorCode");
						String Msg = CommonJson.parseStrBykey(obj, "errorMsg");
						if (callback != null) {
							callback.onGetUserHistory(application.getUid(),
									result, code, Msg, true, targetUid, null,
									null, null);
						}
					}
				} catch (Exception e) {
					// A parse error is reported with code 0 and the generic failure string.
					if (callback != null) {
						callback.onGetUserHistory(application.getUid(), false,
								0, application
										.getString(R.string.err_get_user_history_fail),
								true, targetUid, null, null, null);
					}
				}
			}
		}
	}
}
