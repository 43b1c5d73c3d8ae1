/*
 * Turns Gson JSON objects describing third-party accounts into ThirdPartyAccount beans, one at a
 * time or from a JSON array. The list parser hands each non-null array element to the
 * single-object parser and keeps its non-null results. A bean is built only when uid, openID,
 * accessToken, expiresIn, commonType and postTime are all present and not JSON null, while account
 * is optional. Exceptions are logged with the class tag and swallowed, so callers get null or a
 * shorter list instead of an exception.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

public class AccountJson {

	public static final String ACCOUNT_UID = "uid";
	public static final String ACCOUNT_USER_KEY = "userKey";
	public static final String ACCOUNT_USER_REGISTER_TIME = "regTime";
	public static final String ACCOUNT_USER_EMAIL = "email";
	public static final String ACCOUNT_USER_PASSWORD = "password";
	public static final String ACCOUNT_USER_PHONE = "phone";
	public static final String ACCOUNT_USER_GENDER = "gender";
	public static final String ACCOUNT_USER_HAS_PASSWORD = "hasPassword";
	public static final String ACCOUNT_USER_NICKNAME = "nickname";
	public static final String ACCOUNT_USER_AVATAR = "avatar";
	public static final String ACCOUNT_USER_SIGNATURE = "signature";
	public static final String ACCOUNT_USER_COMMON_ACCOUNT = "commonAccount";
	public static final String ACCOUNT_USER_HOMEPAGE_PERMISSION = "homepagePermission";

	/**
	 * Keys read by parseJson2CommonAccountBO; uidKey holds the same text as ACCOUNT_UID.
	 */
	private static String uidKey = "uid";
	private static String openIdKey = "openID";
	private static String accessTokenKey = "accessToken";
	private static String expiresInKey = "expiresIn";
	private static String commonTypeKey = "commonType";
	private static String accountKey = "account";
	private static String postTimeKey = "postTime";

	/**
	 * Returns null for a null or JSON-null input, and when any of the six required keys is absent
	 * or JSON null.
	 */
	public static ThirdPartyAccount parseJson2CommonAccountBO(JsonObject jsonObject) {

		ThirdPartyAccount account = null;

		if (jsonObject != null && !jsonObject.isJsonNull()) {
			try {

				JsonElement uidElement = jsonObject.get(uidKey);
				JsonElement openIdElement = jsonObject.get(openIdKey);
				JsonElement accessTokenElement = jsonObject.get(accessTokenKey);
				JsonElement expiresInElement = jsonObject.get(expiresInKey);
				JsonElement accountElement = jsonObject.get(accountKey);
				JsonElement commonTypeElement = jsonObject.get(commonTypeKey);
				JsonElement postTimeElement = jsonObject.get(postTimeKey);

				if (uidElement != null && !uidElement.isJsonNull()) {
					if (openIdElement != null && !openIdElement.isJsonNull()) {
						if (accessTokenElement != null && !accessTokenElement.isJsonNull()) {
							if (expiresInElement != null && !expiresInElement.isJsonNull()) {
								if (commonTypeElement != null && !commonTypeElement.isJsonNull()) {
									if (postTimeElement != null && !postTimeElement.isJsonNull()) {

										// From here on, a conversion below that throws is caught
										// and this partly filled bean is still returned, so a
										// non-null result does not prove every field was set.
										account = new ThirdPartyAccount();

										// Gson also accepts a numeric string here, so "42" gives
										// 42, while "abc" throws NumberFormatException.
										account.setUid(uidElement.getAsInt());
										account.setOpenID(openIdElement.getAsString());
										account.setAccessToken(accessTokenElement.getAsString());
										account.setExpiresIn(expiresInElement.getAsString());
										if (accountElement != null && !accountElement.isJsonNull()) {
											account.setAccount(accountElement.getAsString());
										}
										account.setCommonType(commonTypeElement.getAsString());
										// Read as milliseconds since the epoch, so 1000 becomes
										// one second past the epoch.
										long postTime = postTimeElement.getAsLong();
										account.setPostTime(new Date(postTime));
									}
								}
							}
						}
					}
				}

			} catch (Exception e) {
				LogUtils.errorWithTag("[AccountJson]", e.getMessage());
			}
		}

		return account;
	}

	/**
	 * Never returns null: a null or JSON-null array gives an empty list.
	 */
	public static ArrayList<ThirdPartyAccount> parseJson2CommonAccountBOList(JsonArray jsonArray) {

		ArrayList<ThirdPartyAccount> commonAccountList = new ArrayList<ThirdPartyAccount>();
		if (jsonArray != null && !jsonArray.isJsonNull()) {
			// The try surrounds the whole loop, so an element that is not a JSON object makes
			// getAsJsonObject throw and ends the loop; for [a, "x", b] only a's account is kept.
			try {

				for (JsonElement element : jsonArray) {
					if (element != null && !element.isJsonNull()) {
						ThirdPartyAccount commonAccount = parseJson2CommonAccountBO(element.getAsJsonObject());
						if (commonAccount != null) {
							commonAccountList.add(commonAccount);
						}
					}
				}

			} catch (Exception e) {
				LogUtils.errorWithTag("[AccountJson]", e.getMessage());
			}
		}

		return commonAccountList;
	}
}
