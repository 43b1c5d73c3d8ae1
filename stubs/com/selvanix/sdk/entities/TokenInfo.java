// Stub (small working replacement): the music SDK's tokens of a signed-in user, parsed by Gson.
package com.selvanix.sdk.entities;

import com.google.gson.annotations.SerializedName;

public class TokenInfo {

	@SerializedName("access_token")
	private String accessToken;

	@SerializedName("refresh_token")
	private String refreshToken;

	@SerializedName("expires_in")
	private long accessExpires;

	@SerializedName("user_id")
	private long userId;

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public long getUserId() {
		return userId;
	}
}
