/*
 * Converts a JSON object keyed by phone number into a map from the same keys to UserInfo2 beans.
 * Gson first deserializes the element into UserRegMap values using the type that UserRegMapType
 * captures, then each value's avatar, id, nickname, homepage permission and gender are copied
 * across. A null or JSON-null input gives an empty map, and a failure gives an empty or partial
 * one rather than an exception.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.UserRegMap;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckUserRegJson {

	public static final String CHECK_USER_REG_MAP = "userRegMap";

	public static HashMap<String, UserInfo2> parseJson2HashMap(JsonElement jsonElement) {

		HashMap<String, UserInfo2> userInfoMap = new HashMap<String, UserInfo2>();
		HashMap<String, UserRegMap> originalUserInfoMap = new HashMap<String, UserRegMap>();

		if (jsonElement != null && !jsonElement.isJsonNull()) {
			try {

				Gson gson = new Gson();
				// The TypeToken subclass supplies the full generic type, without which Gson would
				// build map values as its own generic maps instead of UserRegMap.
				originalUserInfoMap = gson.fromJson(jsonElement, new UserRegMapType().getType());

				if (originalUserInfoMap != null) {

					for (Map.Entry<String, UserRegMap> entry : originalUserInfoMap.entrySet()) {

						String phoneNumber = entry.getKey();
						// A null value here makes the getters below throw; the catch then ends the
						// loop, leaving only the entries added before it.
						UserRegMap originalUserInfo = entry.getValue();

						UserInfo2 userInfo = new UserInfo2();

						// The resize-style suffix is appended to the raw avatar string, so a null
						// avatar becomes the text "null" followed by the suffix.
						userInfo.setAvatarNormal(originalUserInfo.getAvatar() + ImageResizeStyles.getSmallUserAvatarResizeStyle());
						userInfo.setAvatarOriginal(originalUserInfo.getAvatar());
						userInfo.setUid(originalUserInfo.getId());
						userInfo.setNickname(originalUserInfo.getNickname());
						// 设置用户隐私，权限
						userInfo.setHomepagePermission(originalUserInfo.getHomepagePermission());

						// Any gender other than "male", ignoring case, maps to 2, including a
						// null gender.
						if ("male".equalsIgnoreCase(originalUserInfo.getGender())) {

							userInfo.setGender(1);

						} else {

							userInfo.setGender(2);

						}

						userInfoMap.put(phoneNumber, userInfo);
					}
				}

			} catch (Exception e) {
				LogUtils.errorWithTag("[CheckUserRegJson]", e.getMessage());
			}
		}

		return userInfoMap;
	}
}
